/*
 * Offers two ways to share an app recommendation. One builds a KakaoTalk link message with the
 * KakaoLink library; the other opens a story post through StoryLink. onCreate creates the link and
 * its message builder before the buttons are wired, so the KakaoTalk handler can detect a failed
 * setup by testing the builder for null. Each button attempts its send, then sets RESULT_OK and
 * finishes even if the send threw. The back key does nothing here.
 */
package com.quadevo.hs2emoticon.subactivity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.elements.StoryLink;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

import java.util.Hashtable;
import java.util.Map;

public class PopupShareActivity extends Activity {
	private final static String TAG = "PopupShareActivity";
	private Button btnRequestKakaoStory;
	private TextView textRequestGuide;
	private TextView textRequestTitle;

	private Button btnRequestKatok;
	private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;
	private KakaoLink kakaoLink;
	/**
	 * This charset name is passed to openKakaoLink together with the message.
	 */
	private String encoding = "UTF-8";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_popup_win_share);

		// If KakaoParameterException is thrown, kakaoLink and the builder stay null, the error is
		// only printed and sendKakaoTalkLink sends nothing.
		try {
			kakaoLink = KakaoLink.getKakaoLink(getApplicationContext());
			kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
		} catch (KakaoParameterException e) {
			e.printStackTrace();
		}

		initView();
		
		setBtnClickListener();
	}

	private void initView() {
		Utils.getInstance().printLog(false, TAG, "[initView]");

		btnRequestKakaoStory = (Button) findViewById(R.id.btnRequestKakaoStory);
		btnRequestKatok = (Button) findViewById(R.id.btnRequestKatok);
		textRequestGuide = (TextView) findViewById(R.id.textRequestGuide);
		// The title field is bound to the view whose id is textRequestComplete.
		textRequestTitle = (TextView) findViewById(R.id.textRequestComplete);
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/KoPubDotumBold.ttf");
		btnRequestKakaoStory.setTypeface(face);
		btnRequestKatok.setTypeface(face);
		textRequestGuide.setTypeface(face);
		textRequestTitle.setTypeface(face);
	}

	private void setBtnClickListener() { 
		  
		btnRequestKakaoStory.setOnClickListener(new View.OnClickListener() { 
	  
	                @Override 
	                public void onClick(View v) { 
	                    Utils.getInstance().printLog(false, TAG, "[btnRequestKakaoStory] pressed"); 
	                    try { 
	                        sendPostingLink(); 
	                    } catch (final PackageManager.NameNotFoundException e) { 
	                        e.printStackTrace(); 
	                    } 

						setResult(RESULT_OK);
	                    finish(); 
	                } 
		}); 

		btnRequestKatok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.getInstance().printLog(false, TAG, "[btnRequestKatok] pressed");
				sendKakaoTalkLink();
				setResult(RESULT_OK);
				finish();
			}
		});
	} 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed; the popup closes only through its buttons
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
	
		return super.onKeyDown(keyCode, event);
	}  
	
	@Override
	public void finish() {
		 super.finish();
		 
		 overridePendingTransition(R.anim.no_anim, R.anim.fast_fade_out);
	}

	private void sendKakaoTalkLink() {
		// A null builder means creation failed in onCreate, so nothing is sent.
		if (kakaoTalkLinkMessageBuilder == null) {
			return;
		}
		try {
			// The text is the recommendation string, a blank line, a fixed label, and then the
			// value of CM.getInstance().getNickname().
			kakaoTalkLinkMessageBuilder.addText(getString(R.string.recom_app_msg2)+"\n\n* 추천인 : "+CM.getInstance().getNickname());
			// The image is added with a width of 300 and a height of 360.
			kakaoTalkLinkMessageBuilder.addImage(getString(R.string.kakao_app_image), 300, 360);
			kakaoTalkLinkMessageBuilder.addAppButton(getString(R.string.kakao_app_text));
			// A KakaoParameterException from build or send is only printed; the click handler
			// still finishes the popup.
			kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), this);
		} catch (KakaoParameterException e) {
			e.printStackTrace();
		}
	}

	public void sendPostingLink() throws PackageManager.NameNotFoundException {
		// The map holds two entries, title and desc. The Hashtable starts with capacity 1 and
		// grows when the second entry is added.
		final Map<String, Object> urlInfoAndroid = new Hashtable<String, Object>(1);
		urlInfoAndroid.put("title", getString(R.string.app_name));
		urlInfoAndroid.put("desc", getString(R.string.recom_app_msg2));
		final StoryLink storyLink = StoryLink.getLink(getApplicationContext());

		// Unlike the KakaoTalk text, the nickname follows the recommendation string directly with
		// no separator, and then come a blank line and the web URL.
		final String message = getString(R.string.recom_app_msg2)+CM.getInstance().getNickname() +"\n\n"+ getString(R.string.app_weburl);
		// The call passes the package name, the installed versionName, the app name as the label,
		// the encoding and the info map.
		storyLink.openKakaoLink(this,
				message, getPackageName(), getPackageManager().getPackageInfo(
						getPackageName(), 0).versionName,
				getString(R.string.app_name), encoding, urlInfoAndroid);
	}
}
