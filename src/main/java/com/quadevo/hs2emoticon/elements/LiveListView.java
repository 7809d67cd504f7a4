/*
 * Renders one LiveData row: an icon chosen by item number, an elapsed-time label computed from the
 * request date, and the nickname and item number texts, each followed by a string resource. The
 * elapsed time is measured against the device clock when setData runs, so the label stays fixed
 * until the row is bound again.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.Values;
import com.quadevo.hs2emoticon.container.LiveData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiveListView extends LinearLayout {
	Context mContext;
	TextView textLiveTime, textLiveNickname, textLiveItemLabel, textLiveItemNum, textLiveItemEnd;
	ImageView imgItemIcon;
	
	public LiveListView(Context context) {
		super(context);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tablecell_live_data, this, true);

		textLiveTime = (TextView) findViewById(R.id.textLiveTime);
		textLiveNickname = (TextView) findViewById(R.id.textLiveNickname);
		// textLiveItemLabel and textLiveItemEnd only get the typeface here; setData never changes
		// their text.
		textLiveItemLabel = (TextView) findViewById(R.id.textLiveItemLabel);
		textLiveItemNum = (TextView) findViewById(R.id.textLiveItemNum);
		textLiveItemEnd = (TextView) findViewById(R.id.textLiveItemEnd);
		
		imgItemIcon = (ImageView) findViewById(R.id.imgItemIcon);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/KoPubDotumBold.ttf");
		textLiveTime.setTypeface(typeface);
		textLiveNickname.setTypeface(typeface);
		textLiveItemLabel.setTypeface(typeface);
		textLiveItemNum.setTypeface(typeface);
		textLiveItemEnd.setTypeface(typeface);
	}

	public void setData(LiveData item )
	{
		// item_num must parse as an int or NumberFormatException is thrown; any value other than
		// the 2nd and 3rd numbers gets the 1st icon.
		if(Integer.parseInt(item.item_num) == Values.ITEM_2nd_NUM)
		{
			imgItemIcon.setImageResource(R.drawable.live_2nd_item);
		}
		else if(Integer.parseInt(item.item_num) == Values.ITEM_3rd_NUM)
		{
			imgItemIcon.setImageResource(R.drawable.live_3rd_item);
		}
		else
			imgItemIcon.setImageResource(R.drawable.live_1st_item);
		
		// request_date must match this slash-and-colon year/month/day hour:minute:second pattern
		// and is read in the device's default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		String diff_time = "";
		try {
			Date req_date = dateFormat.parse(item.request_date);
			Date cur_date = new Date();
			
			// Integer division truncates at each step: a request 125 minutes old gives 125, which
			// is over 60, so the label shows 125/60 = 2 hours. Exactly 60 minutes stays in
			// minutes, and a future date gives a negative count.
			long diff_minute = (cur_date.getTime() - req_date.getTime()) / (1000*60);
			if(diff_minute > 60)
			{
				diff_minute /= 60;
				diff_time = "["+diff_minute + "시간전" + "]"; 
			}
			else
				diff_time = "["+diff_minute + "분전" + "]";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		textLiveTime.setText(diff_time);
		textLiveNickname.setText(item.nickname + mContext.getString(R.string.sample_live_item_label3));
		textLiveItemNum.setText(item.item_num + mContext.getString(R.string.sample_live_item_label4));
	}
}
