/*
 * Shows a generic message popup whose title, body and layout size come from Intent extras. The
 * confirm button and the back key both close it with RESULT_OK and a fast fade-out.
 */
package com.quadevo.hs2emoticon.subactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.Utils;

public class PopupTextActivity extends Activity {
	private final static String TAG = "PopupTextActivity";
	private Button btnPopupConfirm;
	private TextView textPopupTopBar;
	private TextView textPopupContent;

	/**
	 * Any PopupType other than 0 selects the small layout, so 1 and 5 behave the same. A missing
	 * extra falls back to the default layout.
	 */
	int DEFAULT_POPUP_TYPE = 0, SMALL_POPUP_TYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();

		int popupType;
		String title, content;

		title = i.getStringExtra("PopupTitle");
		content = i.getStringExtra("PopupContent");
		popupType = i.getIntExtra("PopupType", DEFAULT_POPUP_TYPE);
			
		if(popupType == DEFAULT_POPUP_TYPE) {
			// Both layouts must contain the three ids that initView looks up, since it runs
			// whichever layout was chosen.
			setContentView(R.layout.activity_popup_text);
		} else {
			setContentView(R.layout.activity_popup_small);
		}

		initView();
		
		setBtnClickListener();
		
		// A missing title or content extra is null here, and TextView shows null as empty text.
		textPopupTopBar.setText(title);
		textPopupContent.setText(content);
	}

	private void initView() {
		Utils.getInstance().printLog(false, TAG, "[initView]");

		btnPopupConfirm = (Button) findViewById(R.id.btnPopupConfirm);
		textPopupTopBar = (TextView) findViewById(R.id.textPopupTopBar);
		textPopupContent = (TextView) findViewById(R.id.textPopupContent);
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/KoPubDotumBold.ttf");
		textPopupTopBar.setTypeface(face);
		textPopupContent.setTypeface(face);
		btnPopupConfirm.setTypeface(face);
	}

	private void setBtnClickListener() {
		btnPopupConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.getInstance().printLog(false, TAG, "[btnPopupConfirm] pressed");

				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		 super.finish();
		 
		 overridePendingTransition(R.anim.no_anim, R.anim.fast_fade_out);
	}
}
