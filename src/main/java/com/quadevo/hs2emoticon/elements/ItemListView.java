/*
 * Shows up to three inventory items as image buttons in one list row and reports a tap as the
 * InventoryItem bound to that button. setData binds the items and picks each button's background
 * from a drawable name built from the item's type, number and state. A missing second or third
 * item hides its button but keeps its space. Taps go to the static listener that all rows share,
 * which ItemListAdapter installs on its first getView.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.common.Values;
import com.quadevo.hs2emoticon.container.InventoryItem;

public class ItemListView extends LinearLayout {

	/**
	 * Items bound by the last setData; the click handlers read them at tap time, so a recycled row
	 * reports its current items.
	 */
	InventoryItem item_v1, item_v2, item_v3;
	Context mContext;
	Button btnInventoryItem1, btnInventoryItem2, btnInventoryItem3;
	/**
	 * All rows share this listener, and each click handler calls it directly, so it must be set
	 * before the first tap.
	 */
	public static ItemListener listener;
	
	public ItemListView(Context context) {
		super(context);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tablecell_item_cell, this, true);

		btnInventoryItem1 = (Button)findViewById(R.id.btnInventoryItem1);
		btnInventoryItem2 = (Button)findViewById(R.id.btnInventoryItem2);
		btnInventoryItem3 = (Button)findViewById(R.id.btnInventoryItem3);
		
		btnInventoryItem1.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	ItemListView.listener.onSelectedItem(item_v1);
		    }
		});
		
		btnInventoryItem2.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	ItemListView.listener.onSelectedItem(item_v2);
		    }
		});
		
		btnInventoryItem3.setOnClickListener(new View.OnClickListener() {
		    @Override
			public void onClick(View v) {
		    	ItemListView.listener.onSelectedItem(item_v3);
		    }
		});
	}

	
	public void setData(InventoryItem item1, InventoryItem item2, InventoryItem item3 )
	{
		item_v1 = item1;
		item_v2 = item2;
		item_v3 = item3;
		
		// item1 is used without a null check, so the first slot must always hold an item.
		btnInventoryItem1.setBackgroundResource(getBtnImgResId(item1));
		
		if(item2 != null)
		{
			btnInventoryItem2.setBackgroundResource(getBtnImgResId(item2));
			btnInventoryItem2.setVisibility(Button.VISIBLE);
		}
		else
			btnInventoryItem2.setVisibility(Button.INVISIBLE);
		if(item3 != null)
		{
			btnInventoryItem3.setBackgroundResource(getBtnImgResId(item3));
			btnInventoryItem3.setVisibility(Button.VISIBLE);
		}
		else
			btnInventoryItem3.setVisibility(Button.INVISIBLE);
	}
	
	// 아이템 종류, 번호, 상태로 버튼 배경 drawable 리소스 ID를 찾는다
	public int getBtnImgResId(InventoryItem item)
	{
		// These defaults stay when no branch below matches: number "20" and state "complete". Any
		// type other than the one literal checked next becomes "item".
		String item_type = "", item_num = "20", item_state = "complete";
		if(item.item_type.contentEquals("상자뽑기"))
		{
			item_type = "box";
		}
		else
		{
			item_type = "item";
		}
		
		if(item.item_num.contentEquals(Values.ITEM_1st_NUMSTR))
		{
			item_num = "1st";
		}
		else if(item.item_num.contentEquals(Values.ITEM_2nd_NUMSTR))
		{
			item_num = "2nd";
		}
		else if(item.item_num.contentEquals(Values.ITEM_3rd_NUMSTR))
		{
			item_num = "3rd";
		}
		
		// States are compared against literal strings, and an unmatched state keeps the "complete"
		// default.
		if(item.state.contentEquals("완료"))
		{
			item_state = "complete";
		}
		else if(item.state.contentEquals("처리중"))
		{
			item_state = "processing";
		}
		else if(item.state.contentEquals("오류"))
		{
			item_state = "error";
		}
		
		// Logs the same resource name that the next line looks up.
		Utils.getInstance().printLog(false, "", "btn_inventory_"+item_num + "_" + item_type + "_" + item_state);
		// For a box item whose number equals ITEM_2nd_NUMSTR and whose state is the processing
		// literal, the name is btn_inventory_2nd_box_processing; getIdentifier returns 0 when no
		// drawable has that name.
		return mContext.getResources().getIdentifier("btn_inventory_"+item_num + "_" + item_type + "_" + item_state ,"drawable", mContext.getPackageName());
	}
	
}
