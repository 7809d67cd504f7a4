/*
 * Feeds FaQData entries to a ListView, one per row, building a FaQListView for each new row or
 * reusing the recycled one and filling it through setData. The adapter owns its list and changes
 * it only through clear, addItem, addItems and updateItem. None of these calls
 * notifyDataSetChanged, so the caller must do that after a change for the list to redraw.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadevo.hs2emoticon.container.FaQData;

import java.util.ArrayList;

public class FaQListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<FaQData> mItems = new ArrayList<FaQData>();
	
	public FaQListAdapter(Context context)
	{
		mContext = context;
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
	public FaQData getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever items are inserted or removed
		// ahead of a row.
		return position;
	}
	
	public void updateItem(int position, FaQData newitem)
	{
		mItems.set(position, newitem);
	}
	
	public void addItem(FaQData item)
	{
		mItems.add(item);
	}
	
	public void addItems(ArrayList<FaQData> items)
	{
		mItems.addAll(items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 데이터를 리스트뷰에 보여주기 위한 ListViewCell 생성
		FaQData item = mItems.get(position);
		
		FaQListView itemView;
		if (convertView == null) {
			itemView = new FaQListView(mContext);
		} else {
			// The cast assumes every recycled view was built by this adapter as a FaQListView.
			itemView = (FaQListView) convertView;
		}

		// 데이터를 설정한다. 
		itemView.setData(item);

		return itemView;
	}
}
