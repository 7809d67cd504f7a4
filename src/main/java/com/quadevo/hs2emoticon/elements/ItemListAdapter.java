/*
 * Lays out InventoryItem entries three to a ListView row, hands each row's slice to an
 * ItemListView, and routes button taps through two static listeners. A caller sets
 * ItemListAdapter.listener, and the first getView installs ItemListView.listener, which forwards
 * every tap to it.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadevo.hs2emoticon.container.InventoryItem;

import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<InventoryItem> mItems = new ArrayList<InventoryItem>();
	/**
	 * Receives taps from every row; it is static, so all adapter instances share it, and it must
	 * be set before any button is pressed.
	 */
	public static ItemListener listener;

	public ItemListAdapter(Context context)
	{
		mContext = context;
	}

	public void clear()
	{
		mItems.clear();
	}

	// 한 행에 아이템 3개씩 표시
	@Override
	public int getCount() {
		// Rounds up: 7 items give (7+2)/3 = 3 rows, with the last row holding one item, and 0
		// items give 0 rows.
		return (mItems.size() + 2) / 3;
	}

	@Override
	public InventoryItem getItem(int position) {
		// Indexes the flat item list, so position here is an item index, not a row index as
		// counted by getCount.
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void updateItem(int position, InventoryItem newitem)
	{
		mItems.set(position, newitem);
	}
	
	public void addItem(InventoryItem item)
	{
		mItems.add(item);
	}

	public void addItems(ArrayList<InventoryItem> items)
	{
		mItems.addAll(items);
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 데이터를 리스트뷰에 보여주기 위한 ListViewCell 생성
		
		ItemListView itemView;
		if (convertView == null) {
			itemView = new ItemListView(mContext);
		} else {
			itemView = (ItemListView) convertView;
		}
		
		// 데이터를 설정한다.
		InventoryItem item1 = mItems.get(position*3 );
		InventoryItem item2 = null;
		InventoryItem item3 = null;
		
		if(mItems.size() > position*3 + 1)
			item2 = mItems.get(position*3 + 1);
		if(mItems.size() > position*3 + 2)
			item3 = mItems.get(position*3 + 2);
		itemView.setData(item1, item2, item3);
		// Installed only once, on the first getView; the forwarder reads ItemListAdapter.listener
		// at tap time, so that field can be set or replaced later.
		if(ItemListView.listener == null)
		{
			ItemListView.listener = new ItemListener(){

				@Override
				public void onSelectedItem(InventoryItem item) {
					ItemListAdapter.listener.onSelectedItem(item);
				}
			};
		}

		return itemView;
	}
}
