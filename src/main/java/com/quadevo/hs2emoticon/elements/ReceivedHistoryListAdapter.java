/*
 * Lists HistoryItem rows, building each as a ReceivedHistoryListView that gets the adapter's mode
 * when it is constructed and the item plus its position on every bind. Items are added or cleared
 * through the adapter's own methods, which do not notify the ListView, so the caller must call
 * notifyDataSetChanged. Unlike the sibling adapters, it has no updateItem.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadevo.hs2emoticon.container.HistoryItem;

import java.util.ArrayList;

public class ReceivedHistoryListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<HistoryItem> mItems = new ArrayList<HistoryItem>();
	/**
	 * Expected to be GOLD_MODE or ITEM_MODE. It is passed only to cells created after it is
	 * set.
	 */
	public int history_mode = 0;
	/**
	 * The two mode values; history_mode starts at 0, equal to GOLD_MODE, until the constructor
	 * overwrites it with the given mode.
	 */
	final static int GOLD_MODE = 0x00;
	final static int ITEM_MODE = 0x01;
	
	
	public ReceivedHistoryListAdapter(Context context, int mode)
	{
		mContext = context;
		history_mode = mode;
	}
	
	public void clear()
	{
		mItems.clear();
	}
	
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public HistoryItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id equals the position, so it is not stable when items are inserted or removed
		// earlier in the list.
		return position;
	}
	
	public void addItem(HistoryItem item)
	{
		mItems.add(item);
	}
	
	public void addItems(ArrayList<HistoryItem> items)
	{
		mItems.addAll(items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 데이터를 리스트뷰에 보여주기 위한 ListViewCell 생성
		HistoryItem item = mItems.get(position);

		ReceivedHistoryListView itemView;
		if (convertView == null) {
			// The mode is fixed when a cell is built, so recycled cells keep the mode they were
			// created with.
			itemView = new ReceivedHistoryListView(mContext, history_mode);
		} else {
			itemView = (ReceivedHistoryListView) convertView;
		}

		// 데이터를 설정한다. 
		itemView.setData(item, position);

		return itemView;
	}
}
