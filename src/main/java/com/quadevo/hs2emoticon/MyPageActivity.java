/*
 * Shows the user's page: nickname and recommend value from CM, gold and item totals fetched in the
 * background, and buttons for a KakaoTalk share, gold or item history, and the recommend screen.
 * The totals load once in onCreate and again each time the recommend screen returns RESULT_OK
 * under REQ_RECOMMENDS_REQUEST. The KakaoLink and its message builder are created once in onCreate
 * and reused by sendKakaoTalkLink. The share only runs when existApp finds the KakaoTalk package
 * installed.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.kakao.KakaoLink;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

import java.util.List;

public class MyPageActivity extends Activity {

	private static final String TAG = "MyPageActivity";

	private KakaoLink kakaoLink;
	private KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;
	
	/**
	 * Sent as the "HistoryMode" extra; MyPageHistoryActivity declares the same values, 0 for gold
	 * and 1 for items, and the two must stay equal.
	 */
	static final int GOLD_MODE = 0;
	static final int ITEM_MODE = 1;
	
	TextView textMyPage;
	TextView textMyPageNickname;
	
	TextView textMyPageItemLabel;
	TextView textMyPageItem;
	TextView textMyPageGoldLabel;
	TextView textMyPageGold;
	
	TextView textMyPageRecommendLabel;
	TextView textMyPageRecommend;
		
	Button btnMyPageKakao;
	Button btnMyPageGoldHistory;
	Button btnMyPageItemHistory;
	Button btnMyPageRecommendFrom;
	
	/**
	 * Matched in onActivityResult to refresh the totals when the recommend screen comes back.
	 */
	public static final int REQ_RECOMMENDS_REQUEST = 2005;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.getInstance().printLog(false, TAG, "[onCreate]");
		
		setContentView(R.layout.activity_mypage);

		// If KakaoLink setup throws, both Kakao fields stay null and the error is only printed;
		// the screen still opens and sendKakaoTalkLink sends nothing.
		try {
			kakaoLink = KakaoLink.getKakaoLink(getApplicationContext());
			kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();
		} catch (KakaoParameterException e) {
			e.printStackTrace();
		}

		// Must run before setBtnClickListener and the setText calls, which all use fields assigned
		// here.
		initView();
		setBtnClickListener();
		
		textMyPageNickname.setText(CM.getInstance().getNickname());
		textMyPageRecommend.setText(CM.getInstance().getRecommend());
		
		new DoGetUserPointInfoTask().execute();
	}
	
	private void initView() {
		textMyPage = (TextView)findViewById(R.id.textMyPage);
		textMyPageNickname = (TextView)findViewById(R.id.textMyPageNickname);		
		textMyPageItemLabel = (TextView)findViewById(R.id.textMyPageItemLabel);
		textMyPageItem = (TextView)findViewById(R.id.textMyPageItem);
		textMyPageGoldLabel = (TextView)findViewById(R.id.textMyPageGoldLabel);
		textMyPageGold = (TextView)findViewById(R.id.textMyPageGold);
		textMyPageRecommendLabel = (TextView)findViewById(R.id.textMyPageRecommendLabel);
		textMyPageRecommend = (TextView)findViewById(R.id.textMyPageRecommend);
		
		// The Kakao button is the only view found here that keeps its layout font.
		btnMyPageKakao = (Button)findViewById(R.id.btnMyPageKakao);
		btnMyPageGoldHistory = (Button)findViewById(R.id.btnMyPageGoldHistory);
		btnMyPageItemHistory = (Button)findViewById(R.id.btnMyPageItemHistory);
		btnMyPageRecommendFrom = (Button)findViewById(R.id.btnMyPageRecommendFrom);
		
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");
		textMyPage.setTypeface(typeface);
		textMyPageNickname.setTypeface(typeface);
		textMyPageItemLabel.setTypeface(typeface);
		textMyPageItem.setTypeface(typeface);
		textMyPageGoldLabel.setTypeface(typeface);
		textMyPageGold.setTypeface(typeface);
		textMyPageRecommendLabel.setTypeface(typeface);
		textMyPageRecommend.setTypeface(typeface);
		
		btnMyPageGoldHistory.setTypeface(typeface);
		btnMyPageItemHistory.setTypeface(typeface);
		btnMyPageRecommendFrom.setTypeface(typeface);
	} 

	/**
	 * Walks the installed-package list in order and returns true at the first exact name match;
	 * compareTo returning 0 means the strings are equal. GET_UNINSTALLED_PACKAGES also lists
	 * packages that were removed but kept their data. An empty list returns false. Every name
	 * scanned up to the match is written to the debug log.
	 */
	public boolean existApp(String packagename)
	{
		PackageManager pm = this.getPackageManager();
		List<PackageInfo> appinfo = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

		boolean isExist = false;

		//설치된 패키지를 알고 싶은 경우
		for(int i = 0; i < appinfo.size(); i++)
		{
			PackageInfo pi = appinfo.get(i);
			String appname = pi.packageName;

			Log.d("== app name ==", appname);

			if(appname.compareTo(packagename) == 0)
			{
				isExist = true; 
				break;
			}
		}  

		return isExist;
	}

	private void setBtnClickListener() {
		btnMyPageKakao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If KakaoTalk is not found, the tap does nothing and gives no feedback.
				if(existApp("com.kakao.talk")) {
					sendKakaoTalkLink();
				}
			}
		});
		
		btnMyPageGoldHistory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveToHistoryActivity(GOLD_MODE);
			}
		});
		
		btnMyPageItemHistory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveToHistoryActivity(ITEM_MODE);
			}
		});
		
		btnMyPageRecommendFrom.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				moveToRecommendActivity();
			}
		});
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as backing out, skips the refresh, as does any
        // other request code.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode) {
            	case REQ_RECOMMENDS_REQUEST:
            		new DoGetUserPointInfoTask().execute();
            		break;
            }
        }
                
    }
	
	private void moveToHistoryActivity(int mode) {
		Utils.getInstance().printLog(false, TAG, "[moveToHistoryActivity]");
		
		Intent intent = new Intent(MyPageActivity.this, MyPageHistoryActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a history screen already at the top instead of stacking
		// another.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("HistoryMode", mode);
		startActivity(intent);
	}
	
	private void moveToRecommendActivity() {
		Utils.getInstance().printLog(false, TAG, "[moveToRecommendActivity]");
		
		Intent intent = new Intent(MyPageActivity.this, MyPageRecommendActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Started for a result so onActivityResult receives REQ_RECOMMENDS_REQUEST when this
		// screen returns.
		startActivityForResult(intent, REQ_RECOMMENDS_REQUEST);
	}
	
	private void sendKakaoTalkLink() {
		if (kakaoTalkLinkMessageBuilder == null) {
			return;
		}
		try {
			// The nickname is read from CM at send time, so the share names whoever is current
			// when the button is pressed.
			kakaoTalkLinkMessageBuilder.addText("그냥 막 나온당께~\n요 앱이 당첨확률 '진짜' 1위!\n다섯개의 상자 중 하나를 뽑으면 이모티콘이 펑펑~\n우리 이모티콘 뽑으러 가자!\n\n* 추천인 : "
					+ CM.getInstance().getNickname());
            // The image source comes from a string resource, sized 300 wide by 360 high.
            kakaoTalkLinkMessageBuilder.addImage(getString(R.string.kakao_app_image),300, 360);
			kakaoTalkLinkMessageBuilder.addAppButton(getString(R.string.kakao_app_text));
			// A KakaoParameterException from any builder step or the send is only printed, and
			// nothing is sent.
			kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), this);
		} catch (KakaoParameterException e) {
			e.printStackTrace();
		}
	}
	
	private class DoGetUserPointInfoTask extends AsyncTask<String, Integer, Long> {
		/**
		 * Replaced in doInBackground and read on the UI thread in onPostExecute.
		 */
		private NetworkResult ntwk_result = new NetworkResult();
		
		// Called from the UI thread before background thread starts
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// this is where parallel processing occurs in background thread
		@Override
		protected Long doInBackground(String... strData) {
			ntwk_result = NM.getInstance().getUserPointInfo();

			return 0L;
		}

		// Called from UI thread after doInBackground finishes
		@Override
		protected void onPostExecute(Long result) {
			// Do any post-processing right before returning to main thread

			if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
				// A non-empty message other than "METHOD_SUCCESS" counts as a server error even
				// with a success code, and the totals are not updated.
				if(ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")) {
					Utils.getInstance().showAlertDialog(MyPageActivity.this, getString(R.string.msg_app_error_network_title), ntwk_result.network_result_msg, true);
				}else {
					// Totals come from SC.getInstance().getUserPointInfo() after the call succeeds
					// and are shown as plain numbers.
					textMyPageGold.setText(String.valueOf(SC.getInstance().getUserPointInfo().total_gold));
					textMyPageItem.setText(String.valueOf(SC.getInstance().getUserPointInfo().total_item));
				}
			}else {
				// A non-success code shows the generic network error string.
				Utils.getInstance().showAlertDialog(MyPageActivity.this, getString(R.string.msg_app_error_network_title), getString(R.string.main_msg_err_network), true);
			}
		}
		
		// Called before doInBackground finishes
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
