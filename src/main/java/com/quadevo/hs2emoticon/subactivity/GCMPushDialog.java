/*
 * Shows a pushed message as a popup activity. onCreate reads the text from the TAG_CONTENT extra
 * and builds a window that can appear over the lock screen, dismiss the keyguard and turn the
 * screen on. It then prepares a keyguard lock. Close re-enables the keyguard and finishes. Open
 * also removes the status bar notification with Values.NOTIFICATION_ID, then after a short delay
 * brings MainActivity forward and finishes. The keyguard manager and lock are shared by the helper
 * methods, which recreate either one if it is null.
 */
package com.quadevo.hs2emoticon.subactivity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quadevo.hs2emoticon.MainActivity;
import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.common.Values;

public class GCMPushDialog extends Activity {
	private static final String TAG = "GCMPushDialog";

	public static final String TAG_CONTENT = "alarm_content";
	public static final String TAG_DLG_TYPE = "alarm_type";

	public static final int TAG_DLG_TYPE_SCREEN_ON = 0;	
	public static final int TAG_DLG_TYPE_SCREEN_OFF = 1;

	
	private String m_msg = "";
	private TextView m_textMsg;
	private Button m_btnClose;
	private Button m_btnOpen;

	private KeyguardManager m_keyguardManager;
	private KeyguardManager.KeyguardLock m_keyGuardLock;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.getInstance().printLog(false, TAG, "[onCreate]");

		//intent data 수신
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Starters must put the message under TAG_CONTENT; with no extras at all, getExtras
		// returns null and this dereference throws.
		m_msg = extras.getString(GCMPushDialog.TAG_CONTENT);

		//view 생성
		initView();
		//button listener 생성
		setBtnClickListener();
		//keyguard lock 생성

		m_keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		// The lock is tagged with the app_name string; enableKeyGuardLock and disableKeyGuardLock
		// act on this same lock.
		m_keyGuardLock = m_keyguardManager.newKeyguardLock(getApplicationContext().getString(R.string.app_name));
	}

	private void showMainActivity() {
		Utils.getInstance().printLog(false, TAG, "[showMainActivity]");

		// The Handler is built on the UI thread, so the runnable runs there 300 ms later. It
		// starts MainActivity and only then finishes this popup.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Utils.getInstance().printLog(false, TAG, "[showMainActivity] run");


				Intent myIntent = new Intent(GCMPushDialog.this, MainActivity.class);
				// SINGLE_TOP with CLEAR_TOP reuses a MainActivity already in the task, clearing
				// the activities above it, instead of stacking a new copy.
				myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
				finish();
			}
		}, 300);
	}

	private void initView() {
		Utils.getInstance().printLog(false, TAG, "[initView]");

		// requestWindowFeature must run before setContentView, which is one reason initView orders
		// its steps this way; calling it afterwards throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | 
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | 
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView( R.layout.activity_popup_push );

		m_textMsg = (TextView)findViewById(R.id.textPushContent);
		m_btnClose = (Button)findViewById(R.id.btnPushClose);
		m_btnOpen = (Button)findViewById(R.id.btnPushConfirm);

		// m_msg is read from the intent before initView runs, so the message is already set when
		// the text is filled.
		m_textMsg.setText(m_msg);
	}

	private void setBtnClickListener(){
		m_btnClose.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.getInstance().printLog(false, TAG, "[m_btnClose] pressed");						

						// The keyguard is re-enabled before finishing, so closing the popup does
						// not leave the lock turned off through this lock object.
						enableKeyGuardLock();
						finish();
					}
				}
				);

		m_btnOpen.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.getInstance().printLog(false, TAG, "[m_btnOpen] pressed");

						//뒷정리
						Utils.getInstance().removeIconFromStatusBar(GCMPushDialog.this, Values.NOTIFICATION_ID);
						enableKeyGuardLock();
						//화면 출력
						showMainActivity();
					}
				}
				);
	}

	private void enableKeyGuardLock() {
		Utils.getInstance().printLog(false, TAG, "[enableKeyGuardLock]");

		if (m_keyguardManager == null)
			m_keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		if (m_keyGuardLock == null)
			m_keyGuardLock = m_keyguardManager.newKeyguardLock(getApplicationContext().getString(R.string.app_name));
		// The null checks let this run even if onCreate's setup was skipped, creating the manager
		// and lock on demand.
		m_keyGuardLock.reenableKeyguard();
	}

	@SuppressWarnings("unused")
	private void disableKeyGuardLock() {
		Utils.getInstance().printLog(false, TAG, "[disableKeyGuardLock]");

		if (m_keyguardManager == null)
			m_keyguardManager = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		if (m_keyGuardLock == null)
			m_keyGuardLock = m_keyguardManager.newKeyguardLock(getApplicationContext().getString(R.string.app_name));
		m_keyGuardLock.disableKeyguard();
	}
}
