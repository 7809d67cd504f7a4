/*
 * Backs a list with an in-memory ArrayList of RecommendItem and turns each entry into a
 * RecommendListView. It reuses the recycled view whenever the list hands one back. Callers fill
 * the list with addItem or addItems and empty it with clear. Nothing here calls
 * notifyDataSetChanged, so the caller must do that after changing the items.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quadevo.hs2emoticon.container.RecommendItem;

import java.util.ArrayList;

public class RecommendListAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<RecommendItem> mItems = new ArrayList<RecommendItem>();

	public RecommendListAdapter(Context context) {
		mContext = context;
	}
	
	public void clear(){
		mItems.clear();
	}

	public int getCount() {
		return mItems.size();
	}

	public RecommendItem getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		// The id is just the row position, so ids shift when items are cleared or re-added.
		return position;
	}

	public void addItem(RecommendItem it) {
		mItems.add(it);
	}
	
	public void addItems(ArrayList<RecommendItem> items) {
		mItems.addAll(items);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendItem item = mItems.get(position);
		RecommendListView itemView;
		if (convertView == null) {
			itemView = new RecommendListView(mContext);
		} else {
			// The cast relies on every recycled view having been made by this adapter.
			itemView = (RecommendListView) convertView;
		}

		itemView.setData(item);
		return itemView;
	}
}
