/*
 * Checks the main screen's points, piece gauge, live feed, mail mark, banner, back-key menu,
 * exchange and charge panels, and request button. Tests set System properties read by the server
 * side to choose starting gold and box results, then call NM directly to change server state, then
 * pause and resume main so it reloads. restore clears those properties and unpauses frames after
 * every test, so one test's settings never reach the next. Helpers read texts and the gauge
 * bitmap, press Back through onKeyDown, and advance the clock for animated views.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.container.MailData;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

public class MainScreenTest extends AppTestBase {

	@After
	public void restore() {
		System.clearProperty("standin.start.gold");
		System.clearProperty("standin.box.result");
		// The forty-pieces test pauses frames; without this every later test would inherit paused
		// animation.
		ShadowChoreographer.setPaused(false);
	}

	@Test
	public void mainScreenShowsPointsLiveMailAndBanner() throws Exception {
		// Worked numbers: 2750 start gold minus the 2000 a 20c exchange costs, minus 750 for one
		// box, leaves 0. The attendance bonus of 10 makes the expected 10. A losing box adds 5
		// pieces, giving 5/40.
		System.setProperty("standin.start.gold", "2750");
		System.setProperty("standin.box.result", "lose");
		String nick = newNickname();
		ActivityController<MainActivity> c = startLoggedIn(nick);
		MainActivity main = c.get();
		NM.getInstance().exchangeItemUsingGold("20");
		NM.getInstance().getResultOpenBox("750", "5", "2");
		c.pause().resume();
		idle();
		assertEquals("10", text(main, R.id.textCurrentGold));
		assertEquals("5/40", text(main, R.id.textCurrentItem));
		// The gauge is scaled with integer division: itemPieceWidth * 5 / 40.
		assertEquals(main.itemPieceWidth * 5 / 40, gaugeWidth(main));
		assertEquals(main.itemPieceWidth, main.itemPieceBitmap.getWidth()); // each redraw scales the full gauge
		assertTrue(text(main, R.id.textLiveContent).contains("'" + nick + "'님께서 이모티콘 20c"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.imgNewMainMail).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.btnRequestItem).getVisibility());

		ImageView banner = main.findViewById(R.id.imgBanner);
		// The banner loads off the main thread, so this polls up to 200 times 50 ms, about ten
		// seconds, running the looper each time so the loaded image can be set.
		for (int i = 0; i < 200 && banner.getDrawable() == null; i++) {
			Thread.sleep(50);
			idle();
		}
		assertNotNull(banner.getDrawable());
		banner.performClick();
		Intent link = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://www.example.com/hs2emoticon/event/1", link.getDataString());

		// Every mail is marked read on the server, so the next resume finds nothing unread.
		NM.getInstance().getMailContents();
		for (MailData mail : SC.getInstance().getMailData()) {
			NM.getInstance().setReadMail(String.valueOf(mail.mail_id));
		}
		c.pause().resume();
		idle();
		assertEquals(View.GONE, main.findViewById(R.id.imgNewMainMail).getVisibility());
	}

	@Test
	public void backKeyOffersReviewUntilChosenThenExits() {
		MainActivity main = startLoggedIn(newNickname()).get();
		back(main);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The first Back offers three choices. Choosing item 0 opens the app's store page and
		// turns review on, and from then on the menu has only two items.
		assertEquals(3, shadowOf(dialog).getItems().length);
		shadowOf(dialog).clickOnItem(0);
		assertEquals(main.getString(R.string.app_url), shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(CM.getInstance().getReviewEnable());
		assertFalse(main.isFinishing());

		back(main);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, shadowOf(dialog).getItems().length);
		// In the two-item menu, item 1 keeps the app open and item 0 exits it.
		shadowOf(dialog).clickOnItem(1);
		assertFalse(main.isFinishing());
		back(main);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void exchangeButtonsOpenRequestScreenWithTheirItem() {
		// 10000 gold covers all three exchanges: 2000 + 3000 + 5000 = 10000 spent, so only the 10
		// attendance gold is left at the end.
		System.setProperty("standin.start.gold", "10000");
		MainActivity main = startLoggedIn(newNickname()).get();
		main.findViewById(R.id.btnMainExchange).performClick();
		idle();
		assertEquals("2000", text(main, R.id.textExchangePrice1st));
		assertEquals("3000", text(main, R.id.textExchangePrice2nd));
		assertEquals("5000", text(main, R.id.textExchangePrice3rd));
		int[] buttons = {R.id.btnExchangeFirst, R.id.btnExchangeSecond, R.id.btnExchangeThird};
		int[] asks = {R.string.main_request_item_1st, R.string.main_request_item_2nd, R.string.main_request_item_3rd};
		// The third exchange passes 0 as ResultItem, unlike the 20 and 30 of the other two.
		int[] items = {20, 30, 0};
		for (int i = 0; i < 3; i++) {
			main.findViewById(buttons[i]).performClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(main.getString(asks[i]), shadowOf(ask).getMessage().toString());
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(items[i], next(main, RequestActivity.class).getIntent().getIntExtra("ResultItem", -1));
		}
		NM.getInstance().getUserPointInfo();
		assertEquals(10, SC.getInstance().getUserPointInfo().cur_gold);
	}

	@Test
	public void exchangeTapBeforePricesArriveDoesNothing() {
		MainActivity main = startLoggedIn(newNickname()).get(); // prices load when the panel opens
		main.findViewById(R.id.btnExchangeFirst).performClick();
		// With no prices loaded the tap neither asks nor opens anything.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void exchangeWithTooLittleGoldShowsGoldError() {
		MainActivity main = startLoggedIn(newNickname()).get();
		main.findViewById(R.id.btnMainExchange).performClick();
		idle();
		main.findViewById(R.id.btnExchangeFirst).performClick();
		idle();
		assertEquals(main.getString(R.string.box_open_err_gold),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void fortyPiecesShowRequestButtonThatOpensRequestScreen() {
		// Eight boxes at 750 each spend exactly 6000, and eight losing boxes at 5 pieces each give
		// 40/40.
		System.setProperty("standin.start.gold", "6000");
		System.setProperty("standin.box.result", "lose");
		ActivityController<MainActivity> c = startLoggedIn(newNickname());
		MainActivity main = c.get();
		for (int i = 0; i < 8; i++) {
			NM.getInstance().getResultOpenBox("750", "5", "2");
		}
		// The request button's animation repeats for ever: frames run only as the clock moves.
		ShadowChoreographer.setPaused(true);
		c.pause().resume();
		// settle rather than idle, because frames are paused and only run as the clock advances.
		settle();
		assertEquals("40/40", text(main, R.id.textCurrentItem));
		assertEquals(main.itemPieceWidth, gaugeWidth(main));
		View request = main.findViewById(R.id.btnRequestItem);
		settle();
		assertEquals(View.VISIBLE, request.getVisibility());

		request.performClick();
		settle();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(RequestActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(20, intent.getIntExtra("ResultItem", -1));

		// A second tap before the screen refreshes: the pieces are spent.
		request.performClick();
		settle();
		assertEquals(main.getString(R.string.request_err_item_msg),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The second tap raised only the error and started nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
		c.pause().resume();
		settle();
		// After a reload with the pieces spent, the request button is hidden again.
		assertEquals(View.GONE, request.getVisibility());
	}

	@Test
	public void chargeButtonsOpenOfferWallsWithUserId() {
		MainActivity main = startLoggedIn(newNickname()).get();
		main.findViewById(R.id.btnMainCharge).performClick();
		idle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layoutMainCharge).getVisibility());
		int[] buttons = {R.id.btnChargeNAS, R.id.btnChargeAdpopcorn, R.id.btnChargeTNK,
				R.id.btnChargeAdSync, R.id.btnChargeMetaps};
		// Each charge button is checked through its own log tag, read from ShadowLog. The message
		// must mention opening and end with the current user id.
		String[] tags = {"NASWall", "IgawAdpopcorn", "TnkSession", "FpangSession", "Metaps"};
		String user = "user=" + CM.getInstance().getUserID();
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			String msg = ShadowLog.getLogsForTag(tags[i]).get(0).msg;
			assertTrue(msg, msg.contains("open") && msg.endsWith(user));
		}
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static int gaugeWidth(MainActivity main) {
		// The gauge's width is read from the width of its bitmap, which main redraws scaled to the
		// piece count.
		return ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imgItemGage)).getDrawable()).getBitmap().getWidth();
	}

	private static void back(MainActivity main) {
		// Calls onKeyDown directly so the activity's own Back handling runs, then runs the looper
		// so its menu dialog appears.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** Runs what is due over the next frames (idle() alone would not let paused frames run). */
	private static void settle() {
		// 100 ms of clock lets pending frames and delayed posts run, which is what the
		// paused-frame test needs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}
}
