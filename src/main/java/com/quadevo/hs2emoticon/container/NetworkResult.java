/*
 * Holds a network response's code, request method and message as strings, with the code also
 * readable as an int.
 */
package com.quadevo.hs2emoticon.container;

public class NetworkResult {

	public String network_code = "";
	public String network_req_method = "";
	public String network_result_msg = "";
	
	public NetworkResult(){}
	
	public int getCodeToInt()
	{
		// Throws NumberFormatException when network_code is not a decimal integer, and that
		// includes the empty default.
		return Integer.parseInt(network_code);
	}
}
