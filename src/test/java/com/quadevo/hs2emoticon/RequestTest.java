/*
 * Robolectric tests of the emoticon request screen that follows an exchange. Each test starts from
 * the @Before state: a logged-in user, with the standin.start.gold property at 2000, who has
 * exchanged the first item, so a RequestActivity is waiting to be taken with next. submit fills
 * the Kakao id and emoticon fields, then confirms. The tests then check one of two outcomes.
 * Either the stored id, the inventory state and the completion popup on the main screen are right,
 * or an error dialog, read through lastDialogMessage, appears and the screen stays open.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

public class RequestTest extends AppTestBase {
	private MainActivity main;

	/** A user with gold for the first emoticon, who exchanges it on the main screen. */
	@Before
	public void exchangeFirstItem() {
		// The property is set before startLoggedIn runs, so it is in effect when the user is
		// started.
		System.setProperty("standin.start.gold", "2000");
		main = startLoggedIn(newNickname()).get();
		main.findViewById(R.id.btnMainExchange).performClick();
		idle();
		main.findViewById(R.id.btnExchangeFirst).performClick();
		// The exchange only goes through once the confirmation dialog's positive button is
		// pressed. The idle afterwards runs the work that click posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@After
	public void restore() {
		// System properties are shared by every test in the JVM, so clearing this one keeps later
		// tests from starting with 2000 gold.
		System.clearProperty("standin.start.gold");
	}

	@Test
	public void requestSendsKakaoIdAndNameThenShowsCompletePopup() {
		RequestActivity request = next(main, RequestActivity.class);
		submit(request, "kakao_friend", "happy bear");
		ShadowActivity shadow = shadowOf(request);
		assertTrue(request.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("kakao_friend", CM.getInstance().getKakaoId());
		// Called only for its effect: the next line reads the inventory from SC, not from this
		// call's return value.
		NM.getInstance().getInventoryData();
		assertEquals("처리중", SC.getInstance().getInventoryData().get(0).state);

		// Hands the request screen's result code and intent to the main screen, as the system
		// would when it finishes. The main screen then starts the completion popup, which the
		// lines below read.
		shadowOf(main).receiveResult(request.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		idle();
		Intent popup = shadowOf(main).getNextStartedActivity();
		assertEquals(PopupTextActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(main.getString(R.string.request_complete), popup.getStringExtra("PopupContent"));

		// Rebuilding the screen from the same intent checks that the id stored in CM is filled
		// back into the Kakao field.
		RequestActivity again = Robolectric.buildActivity(RequestActivity.class, request.getIntent()).setup().get();
		assertEquals("kakao_friend", ((EditText) again.findViewById(R.id.editTextKakao)).getText().toString());
	}

	@Test
	public void shortIdOrEmailAddressIsRefused() {
		RequestActivity request = next(main, RequestActivity.class);
		submit(request, "ab", "happy bear");
		assertEquals(request.getString(R.string.request_err_kakao_id_short), lastDialogMessage());
		submit(request, "friend@kakao.com", "happy bear");
		assertEquals(request.getString(R.string.request_err_kakao_id_email), lastDialogMessage());
		assertFalse(request.isFinishing());
		// An empty stored id shows that neither refused id was saved.
		assertEquals("", CM.getInstance().getKakaoId());
	}

	@Test
	public void refusedRequestShowsErrorAndKeepsTheScreen() {
		RequestActivity request = next(main, RequestActivity.class);
		CM.getInstance().setUserID(Integer.MAX_VALUE); // a user the server does not know
		submit(request, "kakao_friend", "happy bear");
		// A refusal from the server is shown with the same message as a network error.
		assertEquals(request.getString(R.string.main_msg_err_network), lastDialogMessage());
		assertFalse(request.isFinishing());
	}

	/**
	 * Fills both fields, clicks confirm and idles. Callers can then read the result or the latest
	 * dialog straight away.
	 */
	private static void submit(RequestActivity request, String kakaoId, String emoticon) {
		((EditText) request.findViewById(R.id.editTextKakao)).setText(kakaoId);
		((EditText) request.findViewById(R.id.editTextEmoticon)).setText(emoticon);
		request.findViewById(R.id.btnRequestConfirm).performClick();
		idle();
	}

	private static String lastDialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
