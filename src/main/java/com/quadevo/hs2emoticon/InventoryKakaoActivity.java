/*
 * Lets the user enter, save and send their KakaoTalk ID, and offers two help actions. The confirm
 * button and the back key run the same check: at least three characters and no '@' or '.'. A valid
 * ID is stored in CM first, then sent by DoSetUserKakaoIDTask on a background thread, whose
 * completion sets RESULT_OK and closes the screen. One guide button copies the manager ID to the
 * clipboard and offers to launch KakaoTalk; the other opens the guide web address in a viewer.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.Utils;

public class InventoryKakaoActivity extends Activity {

	TextView textKakaoIDTitle;
	TextView textErrorGuideTitle;
	TextView textItemGuide1;
	TextView textItemGuide1Details;
	TextView textItemGuide2;
	TextView textItemGuide2Details;
	TextView textResultKakao;
	TextView textResultKakaoWarning;

	Button btnResultGuide1;
	Button btnResultGuide2;

	Button btnRequestConfirm;
	EditText editTextKakao;

    private static final String TAG = "InventoryKakaoActivity";

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		Utils.getInstance().printLog(false, TAG, "[onCreate]");
		setContentView( R.layout.activity_inventory_kakaoid );

		initView();
		setBtnClickListener();

		// Prefills the field with the saved ID so the user can confirm it again. An empty saved ID
		// leaves the field blank.
		if (CM.getInstance().getKakaoId().length() > 0) {
			editTextKakao.setText(CM.getInstance().getKakaoId());
		}
	}

	private void initView() {
		textKakaoIDTitle = (TextView) findViewById(R.id.textKakaoIDTitle);
		textErrorGuideTitle = (TextView) findViewById(R.id.textErrorGuideTitle);
		textItemGuide1 = (TextView) findViewById(R.id.textItemGuide1);
		textItemGuide1Details = (TextView) findViewById(R.id.textItemGuide1Details);

		textItemGuide2 = (TextView) findViewById(R.id.textItemGuide2);
		textItemGuide2Details = (TextView) findViewById(R.id.textItemGuide2Details);
		textResultKakao = (TextView) findViewById(R.id.textResultKakao);
		textResultKakaoWarning = (TextView) findViewById(R.id.textResultKakaoWarning);

		btnResultGuide1 = (Button) findViewById(R.id.btnResultGuide1);
		btnResultGuide2 = (Button) findViewById(R.id.btnResultGuide2);
		btnRequestConfirm = (Button) findViewById(R.id.btnRequestConfirm);

		editTextKakao = (EditText) findViewById(R.id.editTextKakao);

		// set font
		Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/KoPubDotumBold.ttf");
		textKakaoIDTitle.setTypeface( typeface );
		textErrorGuideTitle.setTypeface( typeface );
		textItemGuide1.setTypeface( typeface );
		textItemGuide1Details.setTypeface( typeface );
		textItemGuide2.setTypeface( typeface );
		textItemGuide2Details.setTypeface( typeface );
		textResultKakao.setTypeface( typeface );
		textResultKakaoWarning.setTypeface( typeface );

		btnResultGuide1.setTypeface( typeface );
		btnResultGuide2.setTypeface( typeface );

		btnRequestConfirm.setTypeface( typeface );

		editTextKakao.setTypeface( typeface );
	}

	private void setBtnClickListener() {
		btnRequestConfirm.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// kakaoid check
				String kakao_id = editTextKakao.getText().toString();
				// Rejects anything shorter than three characters: "ab" (length 2) fails and "abc"
				// passes. An empty field also lands here.
				if (kakao_id.length()<3) {
					Utils.getInstance().showAlertDialog(
							InventoryKakaoActivity.this,
							getString(R.string.request_err_kakao_id),
							getString(R.string.request_err_kakao_id_short),
							false
					);

				} else if (kakao_id.contains("@") || kakao_id.contains(".")) {
					// An ID that looks like an email or contains a dot, such as "name.x" or "a@b",
					// is refused with a different message from the length error.
					Utils.getInstance().showAlertDialog(
							InventoryKakaoActivity.this,
							getString(R.string.request_err_kakao_id),
							getString(R.string.request_err_kakao_id_email),
							false
					);

				} else {

					// The ID is stored before the task starts, and the task sends this same checked
					// value.
					CM.getInstance().setKakaoId( kakao_id );

					// The network call runs off the UI thread, and the screen stays open until
					// onPostExecute calls finish().
					new DoSetUserKakaoIDTask().execute( kakao_id );
				}
			}
		} );

		btnResultGuide1.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The manager ID is copied before the dialog appears, so it is on the clipboard
				// whichever button the user picks.
				Utils.getInstance().setClipboardText(getApplicationContext(), CM.getInstance().getManagerId());

				AlertDialog.Builder alert = new AlertDialog.Builder(InventoryKakaoActivity.this);
				alert.setPositiveButton(getString(R.string.kakaotalk), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.kakao.talk");
						// KakaoTalk may not be installed
						if (intent != null) {
							startActivity(intent);
						}
						dialog.dismiss();
					}
				});
				alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				});
				alert.setTitle(R.string.title_alert);
				// The message is built from two string resources with the manager ID placed
				// between them.
				alert.setMessage(getString(R.string.request_msg_move_to_add_happymon1) + CM.getInstance().getManagerId() + getString(R.string.request_msg_move_to_add_happymon2));
				alert.show();
			}
		} );

		btnResultGuide2.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// The guide address comes from a string resource and is opened with ACTION_VIEW,
				// so the system chooses the app that handles it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.guide_blog_addr)));
				startActivity( intent );
			}
		} );
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {

		// Only the back key's down event is handled here. Every other key or action goes to the
		// default handling.
		if( (event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) ) {

			String kakao_id = editTextKakao.getText().toString();

			if (kakao_id.length()<3) {
				Utils.getInstance().showAlertDialog(
						this,
						getString(R.string.request_err_kakao_id),
						getString(R.string.request_err_kakao_id_short),
						false
				);

			} else if (kakao_id.contains("@") || kakao_id.contains(".")) {
				Utils.getInstance().showAlertDialog(
						this,
						getString(R.string.request_err_kakao_id),
						getString(R.string.request_err_kakao_id_email),
						false
				);

		} else {
				CM.getInstance().setKakaoId( kakao_id );
				new DoSetUserKakaoIDTask().execute( kakao_id );

			}

			// The back press is consumed on every branch, so the system never closes the screen
			// here. An invalid ID keeps the user on the screen with an alert, and a valid one
			// closes it only when the task finishes.
			return true;
		} else {
			return super.onKeyDown( keyCode, event );
		}
	}

	/**
	 * Sends the checked ID given as strData[0]. The Long it returns is always 0 and is never read.
	 */
	private class DoSetUserKakaoIDTask extends AsyncTask<String, Integer, Long> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate( Integer... progress ) {
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Long doInBackground( String... strData ) {

			// The outcome of this call is not examined, so onPostExecute runs the same way whether
			// or not sending succeeded.
			NM.getInstance().setUserKakaoID(
					strData[0]
			);

			return 0L;
		}

		@Override
		protected void onPostExecute( Long result ) {
			// RESULT_OK is returned to the caller every time the task completes.
			setResult( RESULT_OK );
			finish();
		}
	}
}
