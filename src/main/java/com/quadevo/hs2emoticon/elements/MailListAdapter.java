/*
 * Feeds MailData entries to a ListView, one per row, building a MailListView for each new row or
 * reusing the recycled one and filling it through setData. The adapter owns its list and changes
 * it only through clear, addItem, addItems and updateItem, none of which notifies the ListView, so
 * the caller must call notifyDataSetChanged after a change.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadevo.hs2emoticon.container.MailData;

import java.util.ArrayList;

public class MailListAdapter extends BaseAdapter {

	Context mContext;
	ArrayList<MailData> mItems = new ArrayList<MailData>();
	
	public MailListAdapter(Context context)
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
	public MailData getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id equals the position, so it is not stable when items are inserted or removed
		// earlier in the list.
		return position;
	}
	
	public void updateItem(int position, MailData newitem)
	{
		mItems.set(position, newitem);
	}
	
	public void addItem(MailData item)
	{
		mItems.add(item);
	}
	
	public void addItems(ArrayList<MailData> items)
	{
		mItems.addAll(items);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 데이터를 리스트뷰에 보여주기 위한 ListViewCell 생성
		
		MailData item = mItems.get(position);
		
		MailListView itemView;
		if (convertView == null) {
			itemView = new MailListView(mContext);
		} else {
			// The cast assumes every recycled view was built by this adapter as a MailListView.
			itemView = (MailListView) convertView;
		}
		
		// 데이터를 설정한다. 
		itemView.setData(item);

		return itemView;
	}
}
