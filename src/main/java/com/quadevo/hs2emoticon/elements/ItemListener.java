/*
 * Callback that receives the InventoryItem bound to a tapped inventory button.
 */
package com.quadevo.hs2emoticon.elements;

import com.quadevo.hs2emoticon.container.InventoryItem;

public interface ItemListener {
	public void onSelectedItem(InventoryItem item);
}
