/*
 * Inflates the FAQ row layout into this LinearLayout and shows a FaQData title and date in the
 * bundled bold font.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.container.FaQData;

public class FaQListView extends LinearLayout {

	
	TextView textFaQTitle, textFaQDate;
	
	public FaQListView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tablecell_faq, this, true);

		textFaQTitle = (TextView) findViewById(R.id.textFaQTitle);
		textFaQDate = (TextView) findViewById(R.id.textFaQDate);

		// Each newly built row loads this font from assets again, while recycled rows keep the
		// typeface set when they were built.
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/KoPubDotumBold.ttf");
		textFaQTitle.setTypeface(typeface);
		textFaQDate.setTypeface(typeface);
	}

	public void setData(FaQData item )
	{
		// Only title and date are shown; the entry's url field is not read here.
		textFaQTitle.setText(item.title);
		textFaQDate.setText(item.date);
	}
}
