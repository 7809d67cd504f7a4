/*
 * Holds one inventory entry as strings, all starting empty; ItemListView maps item_type, item_num
 * and state to a button image.
 */
package com.quadevo.hs2emoticon.container;

public class InventoryItem {
	public String item_type = "";
	public String item_num = "";
	public String state = "";
	public String msg = "";
	public String request_date = "";
	public String progress_date = "";
	
	public InventoryItem(){}
}
