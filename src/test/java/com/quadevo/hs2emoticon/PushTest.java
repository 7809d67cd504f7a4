/*
 * Checks that the GCM flow registers on start-up and sends the id to the server, that a message
 * shows a notification, a dialog and a popup, and that leaving the service unregisters it. push
 * sends the receive broadcast and then runs the service it starts. runService plays the system's
 * part: it creates and starts GCMIntentService, runs its worker looper until idle, and then
 * destroys it. The id is checked both in CM and in what ServerStandIn recorded for the user.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.subactivity.GCMPushDialog;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.ServerStandIn;

public class PushTest extends AppTestBase {

	@Test
	public void startUpRegistersAndSendsTheId() {
		startLoggedIn(newNickname());
		// Start-up only queues the service, and the registration and the id upload happen when
		// runService runs it.
		runService(shadowOf(app).getNextStartedService());
		String id = CM.getInstance().getGcmId();
		assertFalse(id.isEmpty());
		assertEquals(id, ServerStandIn.gcmId(CM.getInstance().getUserID()));
	}

	@Test
	public void messageShowsNotificationDialogAndPopupOnce() throws Exception {
		ActivityController<MainActivity> main = startLoggedIn(newNickname());
		// Clears the start-up service so that push picks up the service the broadcast starts. The
		// power manager then reports the screen as off before the message arrives.
		shadowOf(app).clearStartedServices();
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		push("hello push");

		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(30105);
		assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle().toString());
		assertEquals("hello push", shadowOf(n).getContentText().toString());
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(GCMPushDialog.class.getName(), shown.getComponent().getClassName());
		GCMPushDialog dialog = Robolectric.buildActivity(GCMPushDialog.class, shown).setup().get();
		assertEquals("hello push", ((TextView) dialog.findViewById(R.id.textPushContent)).getText().toString());

		// Sending the notification's intent starts MainActivity. newIntent hands it to the running
		// main, which opens the text popup.
		n.contentIntent.send();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
		main.newIntent(opened);
		PopupTextActivity popup = next(main.get(), PopupTextActivity.class);
		assertEquals("hello push", ((TextView) popup.findViewById(R.id.textPopupContent)).getText().toString());
		main.pause().resume();
		idle();
		// A resume after the popup starts nothing more, so the message is shown only once.
		assertNull(shadowOf(main.get()).getNextStartedActivity());
	}

	@Test
	public void leavingUnregisters() {
		ActivityController<MainActivity> main = startLoggedIn(newNickname());
		runService(shadowOf(app).getNextStartedService());
		main.get().findViewById(R.id.btnMainSetting).performClick();
		SettingActivity settings = next(main.get(), SettingActivity.class);
		settings.findViewById(R.id.btnSettingLeave).performClick();
		// Leaving asks for confirmation twice, and each dialog is confirmed in turn.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Hands the settings screen's result to main, which then starts the service that
		// unregisters.
		shadowOf(main.get()).receiveResult(settings.getIntent(),
				shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		idle();
		runService(shadowOf(app).getNextStartedService());
		assertEquals("", CM.getInstance().getGcmId());
		assertEquals("", ServerStandIn.gcmId(CM.getInstance().getUserID()));
	}

	/** A push as the GCM host sends it: the RECEIVE broadcast to this app, its text in "data". */
	private void push(String message) {
		// The intent is limited to this package and carries it as category, so only this app's
		// receiver gets it.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
		app.sendBroadcast(intent.addCategory(app.getPackageName()).putExtra("data", message));
		idle();
		runService(shadowOf(app).getNextStartedService());
	}

	/** Runs the service the GCM receiver started, as the system would, up to its worker's end. */
	private void runService(Intent intent) {
		ServiceController<GCMIntentService> service =
				Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		// The IntentService does its work on its own looper thread named after the class. Only
		// that looper is run, and it must run before destroy, or the work never happens.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			if (looper.getThread().getName().equals("IntentService[GCMIntentService]")) {
				shadowOf(looper).idle();
			}
		}
		service.destroy();
		idle();
	}
}
