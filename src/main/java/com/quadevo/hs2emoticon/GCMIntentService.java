/*
 * Receives GCM push messages and registration events, and turns a message into a status-bar
 * notification, adding a dialog when the screen is off. onMessage copies the "data" extra into
 * m_msg, the field that fireMsg, addPushItemToStatusbar and showPushMsgDlg all read, so it must be
 * set before fireMsg runs. onRegistered and onUnregistered keep the id stored in CM in step with
 * the server by storing or clearing it, then calling NM.
 */
package com.quadevo.hs2emoticon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.common.Values;
import com.quadevo.hs2emoticon.subactivity.GCMPushDialog;

import java.util.Iterator;

public class GCMIntentService extends GCMBaseIntentService {

	private final static String TAG = "GCMIntentService";

	public final static int GCM_OFF = 0;
	public final static int GCM_ON = 1;
	private String m_msg;

	/**
	 * The no-argument constructor passes a fixed sender ID to the other constructor, which hands
	 * it to GCMBaseIntentService.
	 */
	public GCMIntentService() {
		this("YOUR_GCM_SENDER_ID");	// SENDER_ID
		Utils.getInstance().printLog(false, TAG, "[GCMIntentService]");
	}

	public GCMIntentService(String SENDER_ID) {
		super(SENDER_ID);
		Utils.getInstance().printLog(false, TAG, "[GCMIntentService] project_id : " + SENDER_ID);
	}

	@Override
	protected void onError(Context context, String errorId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Utils.getInstance().printLog(false, TAG, "[onMessage]");
		//intent -> 뽑아서 -> 실행  
		Bundle b = intent.getExtras();

		// Scans the extras for the first key equal to "data", ignoring case; other keys are only
		// logged, and the break means at most one message fires per intent.
		for (Iterator<String> iterator = b.keySet().iterator(); iterator.hasNext();) {

			String elem_name = iterator.next();
			String elem_value = b.get(elem_name).toString();

			Utils.getInstance().printLog(false, TAG, "## onMessage - key : " + elem_name + ", value : " + elem_value);
			if(elem_name.equalsIgnoreCase("data")) {
				m_msg = elem_value;
				fireMsg(context);
				break;
			}
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Utils.getInstance().printLog(false, TAG, "[onRegistered] regId : " + regId);
		// Stores the new id first, then asks NM to register it.
		CM.getInstance().setGcmId(regId);
		NM.getInstance().registerGCMID();
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Utils.getInstance().printLog(false, TAG, "[onUnregistered] regId : " + regId);
		// Clears the stored id to an empty string before asking NM to unregister.
		CM.getInstance().setGcmId("");
		NM.getInstance().unregisterGCMID();
	}

	private void fireMsg(Context context) {

		Utils.getInstance().printLog(false, TAG, "[fireMsg] m_msg : " + m_msg);
		// Removing the notification under Values.NOTIFICATION_ID first leaves only the newest
		// message in the status bar.
		Utils.getInstance().removeIconFromStatusBar(context, Values.NOTIFICATION_ID);

		// The foreground and background branches act alike: a lit screen gets only the
		// notification, and a dark screen also gets the dialog.
		if(Utils.getInstance().isForegroundRunning(context, this.getPackageName())) {
			Utils.getInstance().printLog(false, TAG, "[fireMsg] ForegroundRunning");
			if(Utils.getInstance().isScreenOn(context))	{
				Utils.getInstance().printLog(false, TAG, "[fireMsg] LCD is ON");
				addPushItemToStatusbar(context);
			}else {
				Utils.getInstance().printLog(false, TAG, "[fireMsg] LCD is OFF");
				addPushItemToStatusbar(context);
				showPushMsgDlg(context);
			}
		}else {
			Utils.getInstance().printLog(false, TAG, "[fireMsg] BackroundRunning");
			if(Utils.getInstance().isScreenOn(context)) {
				Utils.getInstance().printLog(false, TAG, "[fireMsg] LCD is ON");
				addPushItemToStatusbar(context);
			}else {
				Utils.getInstance().printLog(false, TAG, "[fireMsg] LCD is OFF");
				addPushItemToStatusbar(context);
				showPushMsgDlg(context);
			}
		}
	}

	private void addPushItemToStatusbar(Context context){
		Utils.getInstance().printLog(false, TAG, "[addPushItemToStatusbar] msg : " + m_msg);
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
		// stacking a new one; the message travels as the NotificationMessage extra.
		Intent notificationIntent = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("NotificationMessage", m_msg);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap delivers the latest m_msg.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = m_msg;
		notification.when = System.currentTimeMillis();

		// No delay, then 500 ms of vibration.
		long[] vibrate = {0, 500}; 
		notification.vibrate = vibrate;
		notification.sound = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.contentIntent = pendingIntent;
		notification.extras.putString(Notification.EXTRA_TITLE, getString(R.string.app_name));
		notification.extras.putString(Notification.EXTRA_TEXT, m_msg);
		// Posting under the same fixed id makes each new notification replace the previous one.
		notificationManager.notify(Values.NOTIFICATION_ID, notification);
	}

	/*
	 * 푸시메세지 표시
	 */
	private void showPushMsgDlg(Context context) {
		Utils.getInstance().printLog(false, TAG, "[showPushMsgDlg]");
		// FLAG_ACTIVITY_NEW_TASK is needed because the dialog is started from a service context
		// rather than an activity.
		Intent intent = new Intent(context, GCMPushDialog.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("alarm_content", m_msg);
		// GCM_ON is sent as alarm_type next to the message text.
		intent.putExtra("alarm_type", GCM_ON);
		context.startActivity(intent);
	}
}
