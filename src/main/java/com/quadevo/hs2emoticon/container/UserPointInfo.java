/*
 * Groups a user's current gold and item pieces, total gold and items, and used recommendations,
 * all starting at zero.
 */
package com.quadevo.hs2emoticon.container;

public class UserPointInfo {
	public int cur_gold = 0;
	public int cur_item_piece = 0;
	public int total_gold = 0;
	public int total_item = 0;
	public int used_recommends = 0;
	
	public UserPointInfo(){}
}
