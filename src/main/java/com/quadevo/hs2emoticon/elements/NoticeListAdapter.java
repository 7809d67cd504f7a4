/*
 * Feeds NoticeData entries to a ListView, one per row, building a NoticeListView for each new row
 * or reusing the recycled one and filling it through setData. The adapter owns its list and
 * changes it only through clear, addItem, addItems and updateItem, none of which notifies the
 * ListView, so the caller must call notifyDataSetChanged after any change.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadevo.hs2emoticon.container.NoticeData;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<NoticeData> mItems = new ArrayList<NoticeData>();
	
	public NoticeListAdapter(Context context)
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
	public NoticeData getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id equals the position, so it is not stable when items are inserted or removed
		// earlier in the list.
		return position;
	}
	
	public void updateItem(int position, NoticeData newitem)
	{
		mItems.set(position, newitem);
	}
	
	public void addItem(NoticeData item)
	{
		mItems.add(item);
	}
	
	public void addItems(ArrayList<NoticeData> items)
	{
		mItems.addAll(items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 데이터를 리스트뷰에 보여주기 위한 ListViewCell 생성
		NoticeData item = mItems.get(position);
		
		NoticeListView itemView;
		if (convertView == null) {
			itemView = new NoticeListView(mContext);
		} else {
			// The cast assumes every recycled view was built by this adapter as a NoticeListView.
			itemView = (NoticeListView) convertView;
		}
		
		// 데이터를 설정한다. 
		itemView.setData(item);
		return itemView;
	}
}
