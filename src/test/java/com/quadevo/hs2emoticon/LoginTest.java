/*
 * Runs the sign-up and login screen under Robolectric and checks what the user sees and what the
 * screen returns. Each test builds MainActivity or LoginActivity, then runs the main looper so
 * that NM requests finish and started activities queue up before anything is checked. submit fills
 * the form the way a user would. toastAndBack builds the PopupToastActivity the screen started,
 * advances the clock until it closes, and hands its result back; LoginActivity goes on only after
 * that result arrives. The CM and NM singletons and the inherited phone are shared, so users
 * registered directly through NM already exist on the server when a screen opens.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.subactivity.PopupGoldActivity;
import com.quadevo.hs2emoticon.subactivity.PopupToastActivity;

import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestBase {

	@Test
	public void newNicknameSignsUpAndMainGoesOn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Peeking leaves the started intent queued for next(). The intent is also kept, because
		// receiveResult must be given the request that started the login screen.
		Intent toLogin = shadowOf(main).peekNextStartedActivity();
		LoginActivity login = next(main, LoginActivity.class);
		String nickname = newNickname();

		// Both agreement boxes are ticked and the recommender is empty, so nothing is refused on
		// the phone, and a fresh nickname lets the server accept the sign-up.
		submit(login, nickname, "", true, true);
		assertEquals(login.getString(R.string.login_msg_register_complete), toastAndBack(login));
		// The screen does not close when the toast returns; it closes only after the clock moves,
		// here by 500 ms.
		assertFalse(login.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(login.isFinishing());
		assertEquals("NONE", shadowOf(login).getResultIntent().getStringExtra("OperationFlag"));
		assertTrue(CM.getInstance().getLogin());

		// Hands the login result back to main, as the system would. Main then starts the gold
		// popup and shows the new nickname after it runs.
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		Intent gold = shadowOf(main).getNextStartedActivity();
		assertEquals(PopupGoldActivity.class.getName(), gold.getComponent().getClassName());
		assertEquals(10, gold.getIntExtra("ResultGold", 0));
		idle();
		assertEquals(nickname, ((TextView) main.findViewById(R.id.textNickname)).getText().toString());
	}

	@Test
	public void signUpRefusals() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idle();
		String taken = newNickname();
		// The nickname goes to another user with a random 010 number. 10000000 + nextInt(90000000)
		// is always eight digits, from 10000000 to 99999999, so it never collides with this phone.
		NM.getInstance().registerUserInfo("010" + (10000000 + new Random().nextInt(90000000)), taken, "",
				"test-device", "test-operator");

		// Checked on the phone, before any request: no popup follows.
		submit(login, newNickname(), "", false, false);
		// Each tap toggles a box, and the state carries over between submits. After these four
		// calls box 1 is on from the second submit and box 2 from the third, so the later server
		// checks see both boxes ticked.
		assertAlert(login, R.string.login_msg_err_agreement1);
		submit(login, newNickname(), "", true, false);
		assertAlert(login, R.string.login_msg_err_agreement2);
		submit(login, "a", "", false, true);
		assertAlert(login, R.string.login_msg_err_nickname_length);
		submit(login, newNickname(), "b", false, false);
		assertAlert(login, R.string.login_msg_err_friend_length);
		// None of the checks on the phone started a popup or any other activity.
		assertNull(shadowOf(login).getNextStartedActivity());

		// Refused by the server: the form stays for another try.
		submit(login, taken, "", false, false);
		assertEquals(login.getString(R.string.login_msg_err_duplicate_nickname), toastAndBack(login));
		submit(login, newNickname(), "nobody", false, false);
		assertEquals(login.getString(R.string.login_msg_err_no_recommend), toastAndBack(login));
		// One second is past the 500 ms after which a successful sign-up closes, so the form is
		// truly staying.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(login.isFinishing());
		assertFalse(CM.getInstance().getLogin());
	}

	@Test
	public void knownPhoneLogsInWithExistToast() {
		String nickname = newNickname();
		NM.getInstance().registerUserInfo(phone, nickname, "", "test-device", "test-operator");
		// With stored settings wiped but the phone known to the server, the screen logs in without
		// the form and shows the exist toast.
		clearStoredSettings();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		Intent toLogin = shadowOf(main).peekNextStartedActivity();
		LoginActivity login = next(main, LoginActivity.class);

		assertEquals(login.getString(R.string.login_msg_exist), toastAndBack(login));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("NONE", shadowOf(login).getResultIntent().getStringExtra("OperationFlag"));
		shadowOf(main).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		idle();
		assertEquals(nickname, ((TextView) main.findViewById(R.id.textNickname)).getText().toString());
		// A positive id shows the user id came back from the server.
		assertTrue(CM.getInstance().getUserID() > 0);
	}

	@Test
	public void leftUserGetsReentranceToast() {
		NM.getInstance().registerUserInfo(phone, newNickname(), "", "test-device", "test-operator");
		// The user is registered and then leaves, so the next login on this phone is a return
		// rather than a new sign-up.
		NM.getInstance().leaveHappymon();
		clearStoredSettings();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idle();
		assertEquals(login.getString(R.string.login_msg_reentrance), toastAndBack(login));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(login.isFinishing());
		assertTrue(CM.getInstance().getLogin());
	}

	/** Fills the form as the user would and taps the confirm button. */
	private static void submit(LoginActivity login, String nickname, String recommender, boolean tapAgree1,
			boolean tapAgree2) {
		((TextView) login.findViewById(R.id.editTextNickname)).setText(nickname);
		((TextView) login.findViewById(R.id.editTextFriend)).setText(recommender);
		// performClick toggles the box rather than setting it, so callers must know the state left
		// by earlier submits.
		if (tapAgree1) {
			login.findViewById(R.id.btnLoginCheckBox1).performClick();
		}
		if (tapAgree2) {
			login.findViewById(R.id.btnLoginCheckBox2).performClick();
		}
		login.findViewById(R.id.btnLoginConfirm).performClick();
		// Runs the confirm's requests and any dialogs or popups they start, so callers can check
		// them straight away.
		idle();
	}

	private static void assertAlert(Activity activity, int message) {
		// Only the most recent alert is read, so each check must follow the submit that raised it.
		assertEquals(activity.getString(message),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Builds the toast popup {@code from} started for a result, lets it close itself and hands its
	 * result back, as the system would; returns the text it showed.
	 */
	private static String toastAndBack(Activity from) {
		// Peeked rather than taken, so that next() can still build the popup from it and the same
		// intent can be passed as the request to receiveResult.
		Intent request = shadowOf(from).peekNextStartedActivity();
		PopupToastActivity toast = next(from, PopupToastActivity.class);
		String text = ((TextView) toast.findViewById(R.id.textToastMsg)).getText().toString();
		// Three seconds of clock is enough for the toast popup to finish on its own; the next line
		// checks that it did.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(toast.isFinishing());
		shadowOf(from).receiveResult(request, shadowOf(toast).getResultCode(), shadowOf(toast).getResultIntent());
		return text;
	}

	/** A new install: nothing stored on the phone. */
	private void clearStoredSettings() {
		// Mode 0 is a private preferences file. commit writes synchronously, so the next activity
		// built reads an empty store.
		app.getSharedPreferences(app.getString(R.string.app_name), 0).edit().clear().commit();
	}
}
