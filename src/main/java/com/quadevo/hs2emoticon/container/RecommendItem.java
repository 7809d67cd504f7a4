/*
 * Holds one recommendation row: a date, a nickname and a point count, defaulting to empty strings
 * and zero.
 */
package com.quadevo.hs2emoticon.container;

public class RecommendItem {

	public String date = "";
	public String nickname = "";
	public int point = 0;
	
	public RecommendItem() {}
}
