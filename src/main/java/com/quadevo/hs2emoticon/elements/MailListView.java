/*
 * Inflates the mail row layout and shows a MailData title and received date, plus a read-state
 * icon and a not-read label chosen from read_flag. All three text views share the bundled bold
 * font, loaded once per new row.
 */
package com.quadevo.hs2emoticon.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.container.MailData;

public class MailListView extends LinearLayout {

	TextView textReceivedMailTitle, textReceivedMailDate, textNotRead;
	ImageView imgReceivedMailIcon;
	
	public MailListView(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.tablecell_received_mail, this, true);

		textReceivedMailTitle = (TextView) findViewById(R.id.textReceivedMailTitle);
		textReceivedMailDate = (TextView) findViewById(R.id.textReceivedMailDate);
		textNotRead = (TextView) findViewById(R.id.textNotRead);
		imgReceivedMailIcon = (ImageView) findViewById(R.id.imgReceivedMailIcon);

		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/KoPubDotumBold.ttf");
		textReceivedMailTitle.setTypeface(typeface);
		textReceivedMailDate.setTypeface(typeface);
		textNotRead.setTypeface(typeface);
	}

	public void setData(MailData item )
	{
		// Any nonzero read_flag counts as read; 0, the default, shows the closed icon and the
		// not-read label.
		if(item.read_flag != 0)
		{
			imgReceivedMailIcon.setImageResource(R.drawable.mail_open_icon);
			// INVISIBLE keeps the label's space, so the row layout stays the same whether the mail
			// is read or unread.
			textNotRead.setVisibility(View.INVISIBLE);
		}
		else
		{
			imgReceivedMailIcon.setImageResource(R.drawable.mail_icon);
			textNotRead.setVisibility(View.VISIBLE);
		}
		// The title and date are set on every bind, so a recycled row never keeps a previous
		// mail's text.
		textReceivedMailTitle.setText(item.mail_title);
		textReceivedMailDate.setText(item.received_date);
	}
	
}
