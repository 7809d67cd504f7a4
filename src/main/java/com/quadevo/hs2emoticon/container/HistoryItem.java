/*
 * Holds one history row: a date, a state string and a point count, defaulting to empty strings and
 * zero.
 */
package com.quadevo.hs2emoticon.container;

public class HistoryItem {

	public String date = "";
	public String state = "";
	public int point = 0;
	
	public HistoryItem() {}
}
