/*
 * A list row view for received-gold history. It inflates the received-gold table cell into itself
 * and gives its three texts one asset font. setData then fills those texts from a HistoryItem. The
 * mode given at construction changes the row icon only when it equals
 * ReceivedHistoryListAdapter.ITEM_MODE; any other mode keeps the icon set by the layout.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.container.HistoryItem;

public class ReceivedHistoryListView extends LinearLayout {

	LinearLayout layoutReceivedGoldTableCell;
	TextView textReceivedState;
	TextView textReceivedDate;
	TextView textReceivedGoldPoint;
	
	public ReceivedHistoryListView( Context context, int mode) {
		super( context );

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// Passing this with attachToRoot true makes the cell's views children of this row, so the
		// findViewById calls below search them directly.
		layoutInflater.inflate( R.layout.tablecell_received_gold, this, true );
		
		textReceivedState = (TextView) findViewById( R.id.textReceivedState );
		textReceivedDate = (TextView) findViewById( R.id.textReceivedDate );
		textReceivedGoldPoint = (TextView) findViewById( R.id.textReceivedGoldPoint );

		ImageView imgItemIcon = (ImageView) findViewById( R.id.imgReceivedGoldIcon );
		
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/KoPubDotumBold.ttf"); 
		textReceivedState.setTypeface(typeFace);
		textReceivedDate.setTypeface(typeFace);
		textReceivedGoldPoint.setTypeface(typeFace);
		
		//아이템 모드
		if(mode == ReceivedHistoryListAdapter.ITEM_MODE){
			imgItemIcon.setImageResource(R.drawable.common_item_icon);
		}
	}

	public void setData( HistoryItem item, int position) {
		textReceivedState.setText( item.state );
		textReceivedDate.setText( item.date );
		// The numeric point is turned into text here, so a point of 50 shows as "50"; the item
		// must be non-null.
		textReceivedGoldPoint.setText( String.valueOf( item.point ) );
	}
}
