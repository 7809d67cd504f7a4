/*
 * Mutable pair of ints, gold and item_num, both starting at zero.
 */
package com.quadevo.hs2emoticon.container;

public class GamePrice {

	public int gold = 0;
	public int item_num = 0;
	
	public GamePrice(){}
}
