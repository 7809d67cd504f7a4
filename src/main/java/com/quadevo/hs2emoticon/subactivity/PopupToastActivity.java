/*
 * Shows a toast-style screen with the PopupContent text and closes itself after 3000 ms with
 * RESULT_OK and a fade_out transition. The delayed close runs through a Handler, and onDestroy
 * removes it.
 */
package com.quadevo.hs2emoticon.subactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.Utils;

public class PopupToastActivity extends Activity {
	private final static String TAG = "PopupToastActivity";
	Handler handler;
	Runnable runnable;
	private TextView textToastMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_custom_toast);

		initView();
		

		Intent i = getIntent();

		String content;

		content = i.getStringExtra("PopupContent");	
		

		textToastMsg.setText(content);


		// Close the toast automatically after three seconds
		runnable = new Runnable() {
			
			@Override
			public void run() {
				setResult(RESULT_OK);
				finish();
			}
		};
		// The Handler is created in onCreate on the main thread, so it binds to the main looper
		// and the runnable runs on the UI thread.
		handler = new Handler();
		handler.postDelayed(runnable, 3000);
	}
	
	@Override
	public void finish() {
		 super.finish();

		 // This screen uses fade_out, unlike the fast_fade_out the other popups use.
		 overridePendingTransition(R.anim.no_anim, R.anim.fade_out);
	}
	
	
	
	private void initView() {
		Utils.getInstance().printLog(false, TAG, "[initView]");

		
		textToastMsg = (TextView) findViewById(R.id.textToastMsg);
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/KoPubDotumBold.ttf");
		textToastMsg.setTypeface(face);
	}

	@Override
	public void onDestroy() {
		
		// Removing the pending runnable stops it from calling finish after the activity has
		// already been destroyed, for example when it closes before the three seconds pass.
		handler.removeCallbacks(runnable);
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed while the toast is shown
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
