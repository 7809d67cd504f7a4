/*
 * Holds a nickname, an item number string and a request date, which LiveListView renders as one
 * row; item_num must hold an integer there.
 */
package com.quadevo.hs2emoticon.container;

public class LiveData {
	public String nickname = "";
	public String item_num = "";
	public String request_date = "";
	
	public LiveData(){}
}
