/*
 * A popup activity that shows a title and text passed as the PopupTitle and PopupContent extras,
 * and keeps the PopupRequestDate extra for the confirm action. The close button and the back key
 * set RESULT_CANCELED and finish. Confirm starts DoSetReqStateTask, which passes the stored date
 * to NM.setRequestState on a background thread, then sets RESULT_OK and finishes on the UI thread.
 * finish is overridden, so every exit path gets the same quick fade-out.
 */
package com.quadevo.hs2emoticon.subactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.Utils;

public class PopupErrorActivity extends Activity {

	private static final String TAG = "PopupErrorActivity";
	private Button btnPopupComplete;
	private Button btnPopupClose;
	private TextView textPopupTopBar;
	private TextView textPopupContent;

	String request_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String title = intent.getStringExtra( "PopupTitle" );
		String content = intent.getStringExtra( "PopupContent" );
		request_date = intent.getStringExtra( "PopupRequestDate" );

		// The layout must be set before initView, whose findViewById calls need the inflated
		// views.
		setContentView(R.layout.activity_popup_error);

		initView();
		setBtnClickListener();

		textPopupTopBar.setText( title );
		textPopupContent.setText( content );
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		// Only a back key-down is handled here, as a cancel. Every other key falls through to
		// super in the next step.
		if(event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_BACK) {  
			setResult( RESULT_CANCELED );
			finish();
			bRet = true;  
		}

		bRet = bRet ? bRet : super.onKeyDown(keyCode, event);

		return bRet;
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition takes effect only when called right after finish, replacing
		// the default exit animation with a fade-out.
		overridePendingTransition( R.anim.no_anim, R.anim.fast_fade_out );
	}	

	private void initView() {
		Utils.getInstance().printLog( false, TAG, "[initView]" );

		btnPopupComplete = (Button) findViewById( R.id.btnPopupComplete );
		btnPopupClose = (Button) findViewById( R.id.btnPopupClose );
		textPopupTopBar = (TextView) findViewById( R.id.textPopupTopBar );
		textPopupContent = (TextView) findViewById( R.id.textPopupContent );

		Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/KoPubDotumBold.ttf");  
		textPopupTopBar.setTypeface( myTypeface );
		textPopupContent.setTypeface( myTypeface );
		btnPopupClose.setTypeface( myTypeface );
		btnPopupComplete.setTypeface( myTypeface );
	}

	private void setBtnClickListener() {
		btnPopupClose.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.getInstance().printLog( false, TAG, "[btnPopupClose] pressed" );
						setResult( RESULT_CANCELED );
						finish();						
					}
				}
				);

		btnPopupComplete.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.getInstance().printLog( false, TAG, "[btnPopupComplete] pressed" );

						new DoSetReqStateTask().execute();
					}
				}
				);
	}

	// 요청 상태 저장 후 팝업 종료
	private class DoSetReqStateTask extends AsyncTask< String, Integer, Long > {		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Long doInBackground( String... strData ) {
			// This runs off the UI thread with the date stored in onCreate; the varargs are not
			// read. A missing extra makes request_date null.
			NM.getInstance().setRequestState( request_date );
			return 0L;
		}

		@Override
		protected void onPostExecute(Long result) {
			// onPostExecute runs on the UI thread, so the popup closes with RESULT_OK only after
			// setRequestState has returned.
			setResult( RESULT_OK );
			finish();
		}
	}
}
