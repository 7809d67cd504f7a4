/*
 * Plain holder for a FAQ entry's title, URL and date strings, each starting empty.
 */
package com.quadevo.hs2emoticon.container;

public class FaQData {
	public String title = "";
	public String url = "";
	public String date = "";
	
	public FaQData() {}
}
