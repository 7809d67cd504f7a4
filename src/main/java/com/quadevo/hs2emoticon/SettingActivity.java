/*
 * Runs the settings screen, with a mail-inquiry button, two buttons that fetch an agreement text
 * from the server and show it in PopupTextActivity, buttons for the notice and FAQ screens, and a
 * leave button. The agreement fetches and the leave request each run in an AsyncTask whose
 * onPostExecute checks the NetworkResult code and message the same way. Results go back to the
 * calling activity through setResult: a network error ends the screen with OperationFlag "EXIT",
 * and a completed leave ends it with LEAVE set to true. The isProgress flag is set and cleared by
 * the agreement tasks, and it keeps the guarded buttons from starting another action in the
 * meantime.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

public class SettingActivity extends Activity {
	private static final String TAG = "SettingActivity";

	TextView textSetting;
    Button btnSettingNotice;
    Button btnSettingFAQ;
    Button btnSettingMail;
    Button btnSettingAgreement1;
    Button btnSettingAgreement2;
    Button btnSettingLeave;

	/**
	 * Agreement, notice, FAQ and leave buttons act only while this is false. The agreement tasks
	 * set it when they start and reset it to false when they finish.
	 */
	boolean isProgress = false;

	/**
	 * Values for the PopupType extra that showPopupText passes to PopupTextActivity; only
	 * DEFAULT_POPUP_TYPE is passed here.
	 */
	int DEFAULT_POPUP_TYPE = 0;
	int SMALL_POPUP_TYPE = 1;

    /**
     * Agreement identifiers passed to getAgreement: 1 for the service terms, 2 for the
     * personal-information terms, matching the popup titles used later.
     */
    final int AGREEMENT_FOR_USESERVICE = 1;
    final int AGREEMENT_FOR_COLLECTINFO = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.getInstance().printLog(false, TAG, "[onCreate]");

		setContentView(R.layout.activity_setting);

		initView();
		setBtnClickListener();
	}
	
	private void initView(){
	    textSetting = (TextView) findViewById(R.id.textSetting);
	    btnSettingNotice = (Button) findViewById(R.id.btnSettingNotice);
	    btnSettingFAQ = (Button) findViewById(R.id.btnSettingFAQ);
	    btnSettingMail = (Button) findViewById(R.id.btnSettingMail);
	    btnSettingAgreement1 = (Button) findViewById(R.id.btnSettingAgreement1);
	    btnSettingAgreement2 = (Button) findViewById(R.id.btnSettingAgreement2);
	    btnSettingLeave = (Button) findViewById(R.id.btnSettingLeave);

		Typeface bold = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");

        textSetting.setTypeface(bold);
        btnSettingNotice.setTypeface(bold);
        btnSettingFAQ.setTypeface(bold);
        btnSettingMail.setTypeface(bold);
        btnSettingAgreement1.setTypeface(bold);
        btnSettingAgreement2.setTypeface(bold);
        btnSettingLeave.setTypeface(bold);
	}
	
	private void setBtnClickListener(){
		
		btnSettingMail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utils.getInstance().printLog(false, TAG, "[btnSettingMail] pressed");

				String appVersion = Utils.getInstance().getAppVersionString(SettingActivity.this);
				String appName = getString(R.string.app_name);
					
				// ACTION_SEND to a fixed support recipient. The subject wraps the app name in
				// brackets, and the body starts with app version and nickname lines followed by a
				// prompt to write the question.
				Intent email = new Intent(android.content.Intent.ACTION_SEND);

				email.setType("plain/text");
				email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"support@inquiry.example"});
				email.putExtra(android.content.Intent.EXTRA_SUBJECT, "[" + appName +"] 문의하기");
				email.putExtra(android.content.Intent.EXTRA_TEXT, 
						"# 앱버전 : " + appVersion + "\n# 닉네임 : " + CM.getInstance().getNickname() + 
						"\n\n문의사항을 남겨주세요. (골드 적립 문제는 각 충전소별 문의하기를 이용해주시기 바랍니다.)\n");
				// The chooser lets the user pick which app sends the mail, rather than a default
				// handler being used.
				startActivity(Intent.createChooser(email, "문의하기"));
			}
		});
		
		btnSettingAgreement1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // execute() runs onPreExecute synchronously on the main thread, so isProgress is
                // already true when a second tap arrives, and no second fetch starts until
                // onPostExecute clears it.
                if(!isProgress) {
                    new DoGetAgreement1Task().execute();
                }
            }
        });

        btnSettingAgreement2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(!isProgress) {
                    new DoGetAgreement2Task().execute();
                }
            }
        });

		btnSettingNotice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isProgress){
					moveToNoticeActivity();
				}
			}
		});
		
		btnSettingFAQ.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!isProgress){
					moveToFaqActivity();
				}
			}
		});

		btnSettingLeave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Nothing is sent to the server until the user confirms. OK starts DoLeaveTask,
				// and Cancel only closes the dialog.
				if(!isProgress){
					Utils.getInstance().printLog(false, TAG, "[btnSettingLeave] pressed");
					
					AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);
					alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							new DoLeaveTask().execute();
						}
					});
					alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
						}
					});
					alert.setTitle(R.string.title_alert);
					alert.setMessage(R.string.msg_app_warning_leave);
					alert.show();					
				}
			}
		});
	}
	
	/**
	 * Passes title, content and type as the PopupTitle, PopupContent and PopupType extras.
	 */
	private void showPopupText(String title, String content, int type){
		Utils.getInstance().printLog(false, TAG, "[showPopupText]");

		Intent popuptext = new Intent(SettingActivity.this, PopupTextActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses a popup instance already in the task, clearing
		// activities above it, instead of creating another one.
		popuptext.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		popuptext.putExtra("PopupTitle", title);
		popuptext.putExtra("PopupContent", content);
		popuptext.putExtra("PopupType", type);

		startActivity(popuptext);
		// The popup fades in while this screen plays no exit animation.
		overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim);
	}
	
	private void moveToNoticeActivity(){
		Utils.getInstance().printLog(false, TAG, "[moveToNoticeActivity]");

		Intent notice = new Intent(SettingActivity.this, NoticeActivity.class);
		// Uses the same flags as the popup, so opening a notice screen that is already open does
		// not stack a second copy.
		notice.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(notice);
	}
	
	private void moveToFaqActivity(){
		Utils.getInstance().printLog(false, TAG, "[moveToFaqActivity]");

		Intent faq = new Intent(SettingActivity.this, FaQActivity.class);
		faq.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(faq);
	}
	
	/**
	 * Both network failures and server error messages end up here. Pressing OK closes the dialog
	 * and finishes the settings screen with RESULT_OK and OperationFlag "EXIT", leaving the caller
	 * to act on it.
	 */
	public void showNetErrDialog(String msg){
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialogInterface, int i) {
		    	dialogInterface.dismiss();
				Intent it = new Intent();
				it.putExtra("OperationFlag", "EXIT");
				setResult(RESULT_OK, it);
				finish();
		    }
		});
		alert.setTitle(R.string.msg_app_error_network_title);
		alert.setMessage(msg);
		alert.show();
	}

	private class DoGetAgreement1Task extends AsyncTask<String, Integer, Long> {
		private NetworkResult ntwk_result = new NetworkResult();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isProgress = true;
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

			// Only the call outcome is kept here; the text itself is read from
			// SC.getInstance().agreement1 when the popup opens.
			ntwk_result = NM.getInstance().getAgreement(AGREEMENT_FOR_USESERVICE);

			return 0L;
		}

		protected void onPostExecute(Long result) {
			// The flag is cleared before branching, so the guarded buttons work again after every
			// outcome, including the error dialog.
			isProgress = false;
			if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS){
				// Example: ERR_SUCCESS with message "" or "METHOD_SUCCESS" opens the popup, and
				// ERR_SUCCESS with any other message shows that message. Any other code shows the
				// generic network error.
				if((ntwk_result.network_result_msg.length() > 0)&&(!ntwk_result.network_result_msg.equals("METHOD_SUCCESS"))){
					showNetErrDialog(ntwk_result.network_result_msg);
				}else{
					showPopupText("서비스 이용약관", SC.getInstance().agreement1, DEFAULT_POPUP_TYPE);
				}
			}else{
				showNetErrDialog(getString(R.string.main_msg_err_network));
			}
		}
	}

    private class DoGetAgreement2Task extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isProgress = true;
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

            // Same flow as DoGetAgreement1Task, but for agreement 2, whose text is read back from
            // SC.getInstance().agreement2.
            ntwk_result = NM.getInstance().getAgreement(AGREEMENT_FOR_COLLECTINFO);

            return 0L;
        }

        protected void onPostExecute(Long result) {
			isProgress = false;
            if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS){
                if((ntwk_result.network_result_msg.length() > 0)&&(!ntwk_result.network_result_msg.equals("METHOD_SUCCESS"))){
                    showNetErrDialog(ntwk_result.network_result_msg);
                }else{
                    showPopupText("개인정보 수집, 이용약관", SC.getInstance().agreement2, DEFAULT_POPUP_TYPE);
                }
            }else{
                showNetErrDialog(getString(R.string.main_msg_err_network));
            }
        }
    }

	/**
	 * Runs the leave request after the user confirms in the leave dialog. On success it shows a
	 * completion dialog, and the screen finishes only when that dialog's OK is pressed.
	 */
	private class DoLeaveTask extends AsyncTask<String, Integer, Long> {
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

			ntwk_result = NM.getInstance().leaveHappymon();

			return 0L;
		}

		protected void onPostExecute(Long result) {
			// Same code and message checks as the agreement tasks; any failure goes to
			// showNetErrDialog and ends the screen with "EXIT".
			if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS){
				if((ntwk_result.network_result_msg.length() > 0)&&(!ntwk_result.network_result_msg.equals("METHOD_SUCCESS"))){
					showNetErrDialog(ntwk_result.network_result_msg);
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(SettingActivity.this);
					alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							Intent it = new Intent();
							// LEAVE set to true is a separate extra from the OperationFlag used on
							// errors, so the caller can tell a finished leave apart from a network
							// exit.
							it.putExtra("LEAVE", true);
							setResult(RESULT_OK, it);
							finish();
						}
					});
					alert.setTitle(R.string.title_alert);
					alert.setMessage(R.string.msg_app_warning_leave_complete);
					alert.show();
				}
			}else{
				showNetErrDialog(getString(R.string.main_msg_err_network));
			}
		}
	}
}
