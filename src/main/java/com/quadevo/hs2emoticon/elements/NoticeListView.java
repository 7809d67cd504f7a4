/*
 * Inflates the notice row layout and shows a NoticeData title and date in the bundled bold font,
 * with an icon picked by the notice type. Only the title and date text views get the font; the
 * icon is an image. Each bind sets the icon and both texts, so a recycled row shows only the new
 * notice.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.container.NoticeData;

public class NoticeListView extends LinearLayout {
	
	TextView textNoticeTitle, textNoticeDate;
	ImageView imgNoticeTypeIcon;
	
	public NoticeListView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tablecell_notice, this, true);

		textNoticeTitle = (TextView) findViewById(R.id.textNoticeTitle);
		textNoticeDate = (TextView) findViewById(R.id.textNoticeDate);
		imgNoticeTypeIcon = (ImageView) findViewById(R.id.imgNoticeTypeIcon);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/KoPubDotumBold.ttf");
		textNoticeTitle.setTypeface(typeface);
		textNoticeDate.setTypeface(typeface);
	}

	public void setData(NoticeData item )
	{
		// Only type 0 gets the notice icon; every other value, including negative or unknown
		// types, falls through to the event icon.
		if(item.type == 0)
		{
			imgNoticeTypeIcon.setImageResource(R.drawable.setting_notice_icon);
		}
		else
			imgNoticeTypeIcon.setImageResource(R.drawable.setting_event_icon);
		
		// The notice's url field is not shown in the row.
		textNoticeTitle.setText(item.title);
		textNoticeDate.setText(item.date);
	}
}
