/*
 * Robolectric tests of the two share flows. One is the recommend popup that the start-up chain
 * shows while the recom counter is 1 to 4. The other is the share popup reached by winning a game,
 * confirming the win and sending an emoticon request. start registers the user on the server and
 * stores the login, then calls launch. launch resets MainActivity's static statusInit so that each
 * build reruns the start-up chain, which is how one test can launch several times. The share tests
 * check the kakaolink and storylink URIs that the popups start, and that the popups finish.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.subactivity.PopupRecomActivity;
import com.quadevo.hs2emoticon.subactivity.PopupResultActivity;
import com.quadevo.hs2emoticon.subactivity.PopupShareActivity;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShareTest extends AppTestBase {

	@After
	public void clearSettings() {
		// Both properties are JVM-wide, so they are cleared after every test, including tests that
		// never set them.
		System.clearProperty("standin.start.gold");
		System.clearProperty("standin.box.result");
	}

	/** A registered user's MainActivity started through its start-up chain, its popups kept. */
	private MainActivity start(String nickname) {
		// The user is registered on the server and the login is stored before the build.
		// MainActivity then validates the stored login instead of opening sign-up.
		NM.getInstance().registerUserInfo(phone, nickname, "", "test-device", "test-operator");
		CM.getInstance().setLogin(true);
		CM.getInstance().setNickname(nickname);
		return launch();
	}

	/** A fresh launch of the app: the start-up chain runs again. */
	private static MainActivity launch() {
		try {
			// statusInit is static and outlives any one activity. Setting it back to false makes
			// this build run the start-up chain again.
			setStatic(MainActivity.class, "statusInit", false);
		} catch (Exception e) {
			// A reflection failure becomes an AssertionError, so the test fails without needing a
			// throws clause.
			throw new AssertionError(e);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	private static String started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Returns null when nothing was started, so callers can assert that no popup opened.
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void recommendPopupSendsKakaoTalkLink() {
		String nick = newNickname();
		// A counter of 1 lies in the 1 to 4 range, so the start-up chain shows the recommend
		// popup.
		CM.getInstance().setRecomEnable(1);
		MainActivity main = start(nick);
		PopupRecomActivity popup = next(main, PopupRecomActivity.class);
		popup.findViewById(R.id.btnPopupConfirm).performClick();
		Intent link = shadowOf(popup).getNextStartedActivity();
		Uri uri = link.getData();
		assertEquals("kakaolink", uri.getScheme());
		assertEquals(popup.getString(R.string.recom_app_msg) + nick, uri.getQueryParameter("text"));
		// Sending the link sets the counter to 5, which is outside the range, so the popup does
		// not return.
		assertEquals(5, CM.getInstance().getRecomEnable());
		assertTrue(popup.isFinishing());
	}

	@Test
	public void recommendPopupOnlyWhileCounterIsOneToFour() {
		CM.getInstance().setRecomEnable(0);
		MainActivity main = start(newNickname());
		// With the counter at 0, the notice popup opens instead, and the counter moves on to 1.
		assertEquals(PopupTextActivity.class.getName(), started(main));
		assertEquals(1, CM.getInstance().getRecomEnable());

		CM.getInstance().setRecomEnable(5);
		main = launch();
		// At 5 the notice opens again, and the counter stays at 5.
		assertEquals(PopupTextActivity.class.getName(), started(main));
		assertEquals(5, CM.getInstance().getRecomEnable());

		CM.getInstance().setRecomEnable(4);
		main = launch();
		PopupRecomActivity popup = next(main, PopupRecomActivity.class);
		// Clears the activities started so far, so the null check at the end sees only what the
		// back key starts.
		shadowOf(popup).clearNextStartedActivities();
		popup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back at 4 resets the counter to 0 and sends no link.
		assertEquals(0, CM.getInstance().getRecomEnable());
		assertTrue(popup.isFinishing());
		assertNull(shadowOf(popup).getNextStartedActivity()); // no link on back
	}

	/** The share popup as a won game opens it: after the win popup and the request screen. */
	private PopupShareActivity sharePopup(String nick) {
		// 150 gold and a forced win on the box give the game path a known outcome.
		System.setProperty("standin.start.gold", "150");
		System.setProperty("standin.box.result", "win");
		MainActivity main = startLoggedIn(nick).get();
		main.findViewById(R.id.btnMainGame).performClick();
		GameActivity game = next(main, GameActivity.class);
		game.findViewById(R.id.btnSmallBox1).performClick();
		game.findViewById(R.id.btnGameOpenBox).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Advances the main looper's clock by ten seconds, so work the game posted with a delay
		// runs before the result popup is taken.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		PopupResultActivity result = next(game, PopupResultActivity.class);
		result.findViewById(R.id.btnWinConfirm).performClick();
		// Confirming the win and returning its result makes the game open the request screen.
		returnResult(result, game);
		RequestActivity request = next(game, RequestActivity.class);
		((EditText) request.findViewById(R.id.editTextKakao)).setText("kakaoid");
		((EditText) request.findViewById(R.id.editTextEmoticon)).setText("emoticon");
		request.findViewById(R.id.btnRequestConfirm).performClick();
		idle();
		// The request's result, handed back to the game, is what opens the share popup.
		returnResult(request, game);
		return next(game, PopupShareActivity.class);
	}


	@Test
	public void sharePopupKakaoTalkLink() {
		String nick = newNickname();
		PopupShareActivity share = sharePopup(nick);
		share.findViewById(R.id.btnRequestKatok).performClick();
		Uri uri = shadowOf(share).getNextStartedActivity().getData();
		assertEquals("kakaolink", uri.getScheme());
		// The KakaoTalk text is recom_app_msg2, a blank line, and a referrer line holding the
		// nickname.
		assertEquals(share.getString(R.string.recom_app_msg2) + "\n\n* 추천인 : " + nick, uri.getQueryParameter("text"));
		assertTrue(share.isFinishing());
	}

	@Test
	public void sharePopupKakaoStoryLink() {
		String nick = newNickname();
		PopupShareActivity share = sharePopup(nick);
		share.findViewById(R.id.btnRequestKakaoStory).performClick();
		Intent intent = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		Uri uri = intent.getData();
		assertEquals("storylink", uri.getScheme());
		// The KakaoStory post joins recom_app_msg2, the nickname, a blank line and the app_weburl
		// string.
		assertEquals(share.getString(R.string.recom_app_msg2) + nick + "\n\n" + share.getString(R.string.app_weburl),
				uri.getQueryParameter("post"));
		assertTrue(share.isFinishing());
	}
}
