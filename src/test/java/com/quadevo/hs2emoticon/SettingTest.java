/*
 * Robolectric tests of the settings screen: the notice and FAQ link lists, the support mail, the
 * two agreement popups, and leaving the service. The leave tests combine three helpers. leave
 * opens settings for a result from the main screen and confirms leaving. clickOk taps each dialog
 * in turn and returns its text. returnResult passes the settings result back to the main screen.
 * runGcmService runs, synchronously, the service that the GCM registrar's broadcast started. It is
 * called once to register a push id and again after leaving to carry out the unregistration.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;
import com.quadevo.hs2emoticon.subactivity.PopupToastActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingTest extends AppTestBase {

	/** Runs the GCM service for the broadcast the registrar sent, as the host would. */
	private void runGcmService() {
		idle();
		// The broadcast from GCMRegistrar reaches the receiver during idle. The receiver then
		// starts the service, and this line picks up that service's intent.
		Intent intent = shadowOf(app).getNextStartedService();
		// Calling onHandleIntent directly runs the registration dispatch on the test thread, so
		// its effects can be asserted immediately.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	/** Opens settings from the main screen, taps leave and confirms; returns the settings screen. */
	private static SettingActivity leave(MainActivity main) {
		main.findViewById(R.id.btnMainSetting).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// The settings screen is opened for a result. The test builds it from that exact intent,
		// so its result can later be handed back.
		assertEquals(MainActivity.REQ_SETTING_ACTIVITY, started.requestCode);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, started.intent).setup().get();
		setting.findViewById(R.id.btnSettingLeave).performClick();
		// This OK answers the leave confirmation. The dialog that follows, success or error, is
		// left for the caller's own clickOk.
		clickOk();
		return setting;
	}

	/** Hands the settings screen's result back to the main screen. */
	private static void returnResult(SettingActivity setting, MainActivity main) {
		ShadowActivity shadow = shadowOf(setting);
		// A new intent for the same component is enough for Robolectric to match the earlier
		// startActivityForResult and recover its request code.
		shadowOf(main).receiveResult(new Intent(main, SettingActivity.class),
				shadow.getResultCode(), shadow.getResultIntent());
	}

	/** Taps OK on the dialog in front; returns its message. */
	private static String clickOk() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The message is read from the dialog's android.R.id.message view, which works for the
		// latest dialog of any kind.
		String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling after the click runs whatever the button posted, such as finishing the screen or
		// showing the next dialog.
		idle();
		return message;
	}

	@Test
	public void noticeAndFaqRowsOpenTheirLinks() {
		startLoggedIn(newNickname());
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		int[] buttons = {R.id.btnSettingNotice, R.id.btnSettingFAQ};
		Class<?>[] screens = {NoticeActivity.class, FaQActivity.class};
		// Each list must hold 2 and 3 rows. Clicking its last row, at index 1 and 2, must open the
		// URL that ends in notice/2 and faq/3.
		int[] rows = {2, 3};
		String[] links = {"notice/2", "faq/3"};
		for (int i = 0; i < 2; i++) {
			setting.findViewById(buttons[i]).performClick();
			// asSubclass turns the Class<?> entry into a Class of an Activity type, which next
			// needs.
			Activity screen = next(setting, screens[i].asSubclass(Activity.class));
			ListView list = screen.findViewById(R.id.listInfo);
			int last = rows[i] - 1;
			assertEquals(rows[i], list.getAdapter().getCount());
			// performItemClick needs a row view, so one is built with the adapter's getView for
			// that position.
			list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
			Intent view = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals("https://www.example.com/hs2emoticon/" + links[i], view.getDataString());
		}
	}

	@Test
	public void supportMailAndBothAgreements() {
		String nick = newNickname();
		startLoggedIn(nick);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.btnSettingMail).performClick();
		Intent chooser = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail body must begin with the app version line and the nickname line. Anything after
		// them is not checked.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("# 앱버전 : 1.0.0\n# 닉네임 : " + nick + "\n"));

		setting.findViewById(R.id.btnSettingAgreement1).performClick();
		idle();
		// Each agreement button opens its own PopupTextActivity. The title and the opening of the
		// text tell the terms of service apart from the privacy terms.
		PopupTextActivity terms = next(setting, PopupTextActivity.class);
		assertEquals("서비스 이용약관", text(terms, R.id.textPopupTopBar));
		assertTrue(text(terms, R.id.textPopupContent).startsWith("서비스 이용약관\n\n제1조"));
		setting.findViewById(R.id.btnSettingAgreement2).performClick();
		idle();
		PopupTextActivity privacy = next(setting, PopupTextActivity.class);
		assertEquals("개인정보 수집, 이용약관", text(privacy, R.id.textPopupTopBar));
		assertTrue(text(privacy, R.id.textPopupContent).startsWith("개인정보 수집, 이용약관\n\n수집 항목"));
	}

	@Test
	public void leavingClearsLoginAndPushAndNextStartIsReentrance() {
		String nick = newNickname();
		MainActivity main = startLoggedIn(nick).get();
		// Registering first gives CM a non-empty GCM id, so the clearing asserted below is
		// meaningful.
		runGcmService();
		assertFalse(CM.getInstance().getGcmId().isEmpty());

		SettingActivity setting = leave(main);
		// The second dialog, after the confirmation that leave taps, reports that leaving is
		// complete.
		assertEquals(setting.getString(R.string.msg_app_warning_leave_complete), clickOk());
		assertTrue(setting.isFinishing());
		returnResult(setting, main);
		// Leaving triggers an unregistration broadcast. It only takes effect once this second
		// service run handles it and clears the stored ids.
		runGcmService();
		assertTrue(main.isFinishing());
		assertFalse(CM.getInstance().getLogin());
		assertEquals("", CM.getInstance().getNickname());
		assertEquals("", CM.getInstance().getGcmId());
		// The registrar's own stored id must be emptied as well, not just CM's copy.
		assertEquals("", GCMRegistrar.getRegistrationId(app));

		// The next start opens the sign-up screen, where the server knows the phone as one that left.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
		idle();
		// The server now reports this phone as one that left, and signing in again restores the
		// login under the old nickname.
		assertEquals("reentrance", SC.getInstance().getCheckLogin());
		PopupToastActivity toast = next(login, PopupToastActivity.class);
		assertEquals(login.getString(R.string.login_msg_reentrance), text(toast, R.id.textToastMsg));
		assertTrue(CM.getInstance().getLogin());
		assertEquals(nick, CM.getInstance().getNickname());
	}

	@Test
	public void refusedLeaveKeepsTheLogin() {
		String nick = newNickname();
		MainActivity main = startLoggedIn(nick).get();
		runGcmService();
		CM.getInstance().setUserID(Integer.MAX_VALUE); // a user the server does not know
		SettingActivity setting = leave(main);
		// A refused leave shows the network error message, yet the settings screen still finishes.
		assertEquals(setting.getString(R.string.main_msg_err_network), clickOk());
		assertTrue(setting.isFinishing());
		// The result still carries the EXIT flag after a refusal, but the main screen stays open
		// and keeps the login.
		assertEquals("EXIT", shadowOf(setting).getResultIntent().getStringExtra("OperationFlag"));
		returnResult(setting, main);
		assertFalse(main.isFinishing());
		assertTrue(CM.getInstance().getLogin());
		assertEquals(nick, CM.getInstance().getNickname());
		idle();
		// No service is pending, so no unregistration was sent after the refused leave.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
