/*
 * A popup asking the user to recommend the app through KakaoTalk. onCreate prepares a KakaoLink
 * and a message builder. Confirm sends a link message made of text, the nickname from CM, an image
 * and an app button, then stores 5 through CM.setRecomEnable. The back key stores 0 instead. Both
 * paths return RESULT_OK and finish with the shared fade-out.
 */
package com.quadevo.hs2emoticon.subactivity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.Utils;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

public class PopupRecomActivity extends Activity {

	private static final String TAG = "PopupRecomActivity";
	private Button btnPopupConfirm;
	private TextView textPopupTopBar;
	private TextView textPopupContent;

	int DEFAULT_POPUP_TYPE = 0;
	int SMALL_POPUP_TYPE = 1;


	private KakaoLink kakaoLink;
	private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		setContentView( R.layout.activity_popup_recom );

		// If setup throws, the exception is only printed and the popup still opens; confirm then
		// sends nothing.
		try {
			kakaoLink = KakaoLink.getKakaoLink( getApplicationContext() );
			kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
		} catch (KakaoParameterException e) {
			e.printStackTrace();
		}

		initView();
		setBtnClickListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		if(event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_BACK) {  

			// Back records 0 rather than the 5 stored on confirm, so CM can tell a dismissed popup
			// from one that was sent.
			CM.getInstance().setRecomEnable( 0 );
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
		overridePendingTransition( R.anim.no_anim, R.anim.fast_fade_out );
	}	

	private void initView() {
		Utils.getInstance().printLog( false, TAG, "[initView]" );

		btnPopupConfirm = (Button) findViewById( R.id.btnPopupConfirm );
		textPopupTopBar = (TextView) findViewById( R.id.textPopupTopBar );
		textPopupContent = (TextView) findViewById( R.id.textPopupContent );
		
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),"fonts/KoPubDotumBold.ttf");  
		textPopupTopBar.setTypeface( myTypeface );
		textPopupContent.setTypeface( myTypeface );
		
		
		textPopupContent.setText( getString(R.string.recom_message) );
	}

	private void setBtnClickListener() {
		btnPopupConfirm.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The message is sent before the flag is stored and the popup closes, even
						// when sending did nothing.
						sendKakaoTalkLink();
						//여기서 한 적이 있다고 체크를 한다. 5로
						CM.getInstance().setRecomEnable( 5 );
						setResult( RESULT_OK );
						finish();						
					}
				}
				);
	}

	private void sendKakaoTalkLink() {
		// Returning quietly here lets the confirm handler still store its flag and close the
		// popup.
		if (kakaoTalkLinkMessageBuilder == null) {
			return;
		}
		try {
			// The nickname is appended directly after the recom_app_msg string, with no separator
			// added here.
			kakaoTalkLinkMessageBuilder.addText( getString(R.string.recom_app_msg) + CM.getInstance().getNickname());
			// 300 and 360 are the width and height given for the kakao_app_image picture.
			kakaoTalkLinkMessageBuilder.addImage(getString(R.string.kakao_app_image), 300, 360);
			kakaoTalkLinkMessageBuilder.addAppButton(getString(R.string.kakao_app_text));

			// The builder is filled once per confirm, and the activity finishes right after, so
			// each message is built from a single set of parts.
			kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), this);

		} catch (KakaoParameterException e) {
			e.printStackTrace();
		}
	}

}
