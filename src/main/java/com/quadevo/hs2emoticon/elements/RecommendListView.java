/*
 * A row view for the recommendation list. It inflates the recommend table cell into itself and
 * sets one asset font on the date, nickname and point texts. setData copies a RecommendItem into
 * them each time RecommendListAdapter binds the row. Because the same view may be reused for a
 * different item, setData sets the point color on every call rather than only when it differs.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.Values;
import com.quadevo.hs2emoticon.container.RecommendItem;

public class RecommendListView extends LinearLayout {
	TextView textRecommendDate;
	TextView textRecommendPeople;
	TextView textRecommendGoldPoint;

	public RecommendListView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the cell's views become children of this row, which the
		// findViewById calls below depend on.
		inflater.inflate(R.layout.tablecell_recommend, this, true);

		textRecommendDate = (TextView) findViewById(R.id.textRecommendDate);
		textRecommendPeople = (TextView) findViewById(R.id.textRecommendPeople);
		textRecommendGoldPoint = (TextView) findViewById(R.id.textRecommendGoldPoint);
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
				"fonts/KoPubDotumBold.ttf");

		textRecommendDate.setTypeface(typeFace);
		textRecommendPeople.setTypeface(typeFace);
		textRecommendGoldPoint.setTypeface(typeFace);
	}

	public void setData(RecommendItem item) {
		textRecommendDate.setText(item.date);
		textRecommendPeople.setText(item.nickname);
		// Points of 300 or more are drawn in opaque red (ARGB 0xffff0000). Lower values take the
		// other texts' color again, since a recycled row may have been red.
		if (item.point >= Values.RECOM_POINT_4)
			textRecommendGoldPoint.setTextColor(Color.RED);
		else
			textRecommendGoldPoint.setTextColor(textRecommendPeople.getTextColors());
		// The point is shown as its decimal string, for example 300 becomes "300".
		textRecommendGoldPoint.setText(String.valueOf(item.point));
	}
}
