/*
 * A popup that tells the user how much gold was paid, read from the ResultGold int extra, which
 * defaults to 0 when absent. A value of exactly 10 is treated as the daily attendance reward and
 * gets that guide text. Any other value, including 0, gets the sign-up welcome text. The confirm
 * button and the back key both return RESULT_OK and close with a fast fade-out.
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

public class PopupGoldActivity extends Activity {

	private static final String TAG = "PopupGoldActivity";
	private Button btnGoldConfirm;
	private TextView textResultGold;
	private TextView textResultGuide;

	int gold = 0;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		Intent intent = getIntent();
		gold = intent.getIntExtra( "ResultGold", 0 );

		setContentView( R.layout.activity_popup_gold );

		initView();
		setBtnClickListener();

		// For a gold of 10, this shows "골드 X10개".
		textResultGold.setText( "골드" + " X" + gold + "개" );

		// Only 10 selects the attendance text; a gold of 50, for example, shows the sign-up text.
		if( gold == 10 )
			textResultGuide.setText( "출석 골드가 지급되었어요~!\n매일 출석시 10골드씩 지급됩니다!" );
		else
			textResultGuide.setText( "가입을 축하드립니다~!\n매일 출석시 10골드씩 추가로 지급됩니다!" );
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		Utils.getInstance().printLog( false, TAG, "[initView]" );

		btnGoldConfirm = (Button) findViewById( R.id.btnGoldConfirm );
		textResultGold = (TextView) findViewById( R.id.textResultGold );
		textResultGuide = (TextView) findViewById( R.id.textResultGuide );
		
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/KoPubDotumBold.ttf");  
		btnGoldConfirm.setTypeface( myTypeface );
		textResultGold.setTypeface( myTypeface );
		textResultGuide.setTypeface( myTypeface );
	}

	private void setBtnClickListener() {

		btnGoldConfirm.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.getInstance().printLog( false, TAG, "[btnGoldConfirm] pressed" );
						setResult( RESULT_OK );
						finish();						
					}
				}
				);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		if(event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_BACK) {  
			// Unlike a cancel, back here still reports RESULT_OK, the same result as pressing
			// confirm.
			setResult( RESULT_OK );
			finish();
			bRet = true;  
		}

		bRet = bRet ? bRet : super.onKeyDown(keyCode, event);

		return bRet;
	}

	@Override
	public void finish() {
		super.finish();
		// This must follow super.finish so that the fade-out replaces the default exit animation.
		overridePendingTransition( R.anim.no_anim, R.anim.fast_fade_out );
	}	



}
