/*
 * Shows the item the user got, taken from the launching intent, and collects a KakaoTalk ID and an
 * emoticon name to send to the server. The confirm button and the back key run the same ID checks:
 * at least 3 characters, and no '@' or '.'. If those pass, they start DoSetUserKakaoIDTask. The
 * task's onPostExecute either shows an error dialog and keeps the screen open, or finishes with
 * RESULT_OK. The back key is consumed here instead of being passed to the default handling.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.common.Values;
import com.quadevo.hs2emoticon.container.NetworkResult;

public class RequestActivity extends Activity {
	private static final String TAG = "RequestActivity";

    ImageView imgResultIcon;
    TextView textRequestTitle;
    TextView textResultMsg;
    TextView textResultKakao;
    TextView textResultKakaoWarning;
    TextView textResultEmoticon;
    TextView textResultWarningEmoticon;
    Button btnRequestConfirm;

    EditText editTextKakao;
    EditText editTextEmoticon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.getInstance().printLog(false, TAG, "[onCreate]");

		setContentView(R.layout.activity_request);

		initView();
		setBtnClickListener();

        Intent it = getIntent();
        // A missing extra falls back to ITEM_1st_NUM. A value matching none of the three branches
        // leaves the icon and message as the layout defines them.
        int resultItem = it.getIntExtra("ResultItem", Values.ITEM_1st_NUM);
        if(resultItem == Values.ITEM_1st_NUM) {
            imgResultIcon.setImageResource(R.drawable.result_1st_item_card);
            textResultMsg.setText(Values.ITEM_1st_STR);
        } else if(resultItem == Values.ITEM_2nd_NUM) {
            imgResultIcon.setImageResource(R.drawable.result_2nd_item_card);
            textResultMsg.setText(Values.ITEM_2nd_STR);
        } else if(resultItem == Values.ITEM_3rd_NUM) {
            imgResultIcon.setImageResource(R.drawable.result_3rd_item_card);
            textResultMsg.setText(Values.ITEM_3rd_STR);
        }

        // A stored ID longer than zero characters is copied into the field, so the user sees it
        // prefilled.
        if(CM.getInstance().getKakaoId().length() > 0) {
            editTextKakao.setText(CM.getInstance().getKakaoId());
        }
	}
	
	private void initView(){
	    imgResultIcon = (ImageView) findViewById(R.id.imgResultIcon);
        textRequestTitle = (TextView) findViewById(R.id.textRequestTitle);
        textResultMsg = (TextView) findViewById(R.id.textResultMsg);
        textResultKakao = (TextView) findViewById(R.id.textResultKakao);
        textResultKakaoWarning = (TextView) findViewById(R.id.textResultWarning);
        textResultEmoticon = (TextView) findViewById(R.id.textResultEmoticon);
        textResultWarningEmoticon = (TextView) findViewById(R.id.textResultWarningEmoticon);

	    btnRequestConfirm = (Button) findViewById(R.id.btnRequestConfirm);

        editTextKakao = (EditText) findViewById(R.id.editTextKakao);
        editTextEmoticon = (EditText) findViewById(R.id.editTextEmoticon);

	    // One bold typeface is loaded from assets here and applied to every text view, the button
	    // and both edit fields.
	    Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");
        textRequestTitle.setTypeface(bold);
        textResultMsg.setTypeface(bold);
        textResultWarningEmoticon.setTypeface(bold);
        textResultEmoticon.setTypeface(bold);
        textResultKakaoWarning.setTypeface(bold);
        textResultKakao.setTypeface(bold);
        btnRequestConfirm.setTypeface(bold);
        editTextKakao.setTypeface(bold);
        editTextEmoticon.setTypeface(bold);
	}
	
	private void setBtnClickListener(){
	    btnRequestConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kakaoID = editTextKakao.getText().toString();
                // Example: "ab" (2 characters) gets the short-ID dialog; "ab.c" passes the length
                // check but gets the email dialog; "abc" goes on to the request. On this path only
                // the ID is checked, and the emoticon name is sent as typed.
                if(kakaoID.length() < 3) {
                    Utils.getInstance().showAlertDialog(RequestActivity.this, getString(R.string.request_err_kakao_id),
                            getString(R.string.request_err_kakao_id_short), false);
                } else if(kakaoID.contains("@") || kakaoID.contains(".")) {
                    Utils.getInstance().showAlertDialog(RequestActivity.this,getString(R.string.request_err_kakao_id),
                            getString(R.string.request_err_kakao_id_email), false);
                } else {
                    // The ID is saved through CM before the request starts, so it stays set even
                    // if the server call then fails.
                    CM.getInstance().setKakaoId(kakaoID);

                    // Argument order matters: the task reads the ID as strData[0] and the emoticon
                    // name as strData[1].
                    new DoSetUserKakaoIDTask().execute(kakaoID, editTextEmoticon.getText().toString());
                }
            }
        });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN events are handled here; any other action goes straight to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
                // The back key also submits the request once the inputs are valid
                case KeyEvent.KEYCODE_BACK:
                    String kakaoID = editTextKakao.getText().toString();
                    if(kakaoID.length() < 3) {
                        Utils.getInstance().showAlertDialog(this,getString(R.string.request_err_kakao_id),
                                getString(R.string.request_err_kakao_id_short), false);
                    } else if(kakaoID.contains("@") || kakaoID.contains(".")) {
                        Utils.getInstance().showAlertDialog(this,getString(R.string.request_err_kakao_id),
                                getString(R.string.request_err_kakao_id_email), false);
                    } else {
                        String emoticonName = editTextEmoticon.getText().toString();
                        // On this path the emoticon name must also have at least 3 characters. It
                        // is checked only after the ID passes both of its checks.
                        if(emoticonName.length() < 3) {
                            Utils.getInstance().showAlertDialog(this,getString(R.string.request_err_emoticon),
                                    getString(R.string.request_err_emoticon_short), false);
                        } else {
                            CM.getInstance().setKakaoId(kakaoID);
                            new DoSetUserKakaoIDTask().execute(kakaoID, emoticonName);
                        }
                    }
                    break;
                default:
                    return super.onKeyDown(keyCode, event);
			}
			// Returning true consumes the back key in every case, whether an error dialog was
			// shown or the task was started.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * strData[0] is the checked KakaoTalk ID and strData[1] the emoticon name, both read from the
	 * fields on the main thread. The progress type is unused.
	 */
	private class DoSetUserKakaoIDTask extends AsyncTask<String, Integer, Long> {
		private NetworkResult ntwk_result = new NetworkResult();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Long doInBackground(String... strData) {
			// The blocking call runs on the worker thread. Its result is kept in ntwk_result for
			// onPostExecute on the main thread, and the returned Long carries nothing.
			ntwk_result = NM.getInstance().setUserKakaoIDAndRequest(
			        strData[0],
                    strData[1]);
			return 0L;
		}

		protected void onPostExecute(Long result) {
			// Only a request the server took closes the screen with RESULT_OK. On an error the
			// message is shown and the screen stays open, so the request can be sent again.
			if(ntwk_result.getCodeToInt() != NM.ERR_SUCCESS) {
				Utils.getInstance().showAlertDialog(RequestActivity.this, getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network), false);
			} else if(ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")) {
				Utils.getInstance().showAlertDialog(RequestActivity.this, getString(R.string.msg_app_error_network_title),
						ntwk_result.network_result_msg, false);
			} else {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
