/*
 * Plays whole rounds of GameActivity against ServerStandIn. Each test sets the sign-up gold and
 * the box outcome through system properties, signs in a new user and opens the game from the main
 * screen. It then checks the screen, the popups the game starts and the server's points. The
 * assertions fix the rules: a box costs 150 gold, a small box adds 20% and a large box 8%, mode 1
 * allows two boxes and mode 2 allows five.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.container.UserPointInfo;
import com.quadevo.hs2emoticon.subactivity.PopupResultActivity;
import com.quadevo.hs2emoticon.subactivity.PopupShareActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class GameTest extends AppTestBase {

	@After
	public void restoreServer() {
		// System properties outlive the test, so both are cleared after each one.
		System.clearProperty("standin.start.gold");
		System.clearProperty("standin.box.result");
	}

	/** A new user with this much sign-up gold opens the game from the main screen's button. */
	private GameActivity openGame(int startGold) {
		// Set before sign-up so the new user starts with this gold. The day's 10 attendance gold
		// is added on top, so 140 shows 150 and 990 gives 1000.
		System.setProperty("standin.start.gold", String.valueOf(startGold));
		MainActivity main = startLoggedIn(newNickname()).get();
		main.findViewById(R.id.btnMainGame).performClick();
		return next(main, GameActivity.class);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Confirms the open dialog and lets the reveal run its delayed posts to the end. */
	private static void confirmOpen(Duration reveal) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Moves the looper's clock forward by the reveal time, so every delayed post of the reveal
		// fires before the checks run.
		shadowOf(Looper.getMainLooper()).idleFor(reveal);
	}

	/** Closes {@code popup} by its button and hands its result to {@code game}, as the system would. */
	private static void confirm(Activity popup, int button, GameActivity game) {
		click(popup, button);
		assertTrue(popup.isFinishing());
		// Only the popup's result code reaches the game; its result intent is replaced by null.
		shadowOf(game).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), null);
		idle();
	}

	private static UserPointInfo serverPoints() {
		// Calls NM.getUserPointInfo before reading SC's getUserPointInfo; the tests compare that
		// value with what the screen shows.
		NM.getInstance().getUserPointInfo();
		return SC.getInstance().getUserPointInfo();
	}

	private static String alertMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null for a dialog that has been dismissed, so a test can tell a message that is
		// showing from a stale one.
		return d.isShowing() ? shadowOf(d).getMessage().toString() : null;
	}

	private static int image(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void roundInMode1() {
		System.setProperty("standin.box.result", "lose");
		GameActivity game = openGame(990);
		int gold = serverPoints().cur_gold;
		assertEquals(String.valueOf(gold), text(game, R.id.textCurrentGold));
		assertEquals("0/40", text(game, R.id.textCurrentItem));

		click(game, R.id.btnSmallBox2);
		click(game, R.id.btnSmallBox4);
		// Two boxes at 150 each: the displayed gold drops by 300 as soon as they are selected,
		// before anything is opened.
		assertEquals(String.valueOf(gold - 300), text(game, R.id.textCurrentGold));
		click(game, R.id.btnGameOpenBox);
		// The confirm text quotes the cost, the box count and the summed odds: 300 gold, 2 boxes
		// and 2 x 20% = 40%.
		assertEquals("300 골드를 사용하여 상자 2개 (확률:40%)를 여시겠습니까?", alertMessage());
		confirmOpen(Duration.ofSeconds(3));

		// A loss: the selected boxes hold pieces, the item lies in one of the others.
		assertEquals(View.VISIBLE, game.findViewById(R.id.imgResultSmallBox5).getVisibility());
		assertEquals(R.drawable.game_result_itempiece_1st, image(game, R.id.imgResultSmallBox2));
		// Counts the unselected boxes that show the item image; exactly one must show it.
		int item = 0;
		for (int id : new int[] {R.id.imgResultSmallBox1, R.id.imgResultSmallBox3, R.id.imgResultSmallBox5}) {
			item += image(game, id) == R.drawable.game_result_item_1st_black ? 1 : 0;
		}
		assertEquals(1, item);
		PopupResultActivity popup = next(game, PopupResultActivity.class);
		assertEquals("조각 X2", text(popup, R.id.textResultPiece));
		assertEquals(View.GONE, popup.findViewById(R.id.textResultItem).getVisibility());
		// After the reveal and before the popup is confirmed, the server's gold and pieces already
		// match: one piece for each opened box.
		assertEquals(gold - 300, serverPoints().cur_gold);
		assertEquals(2, serverPoints().cur_item_piece);

		// Confirming the loss resets the game to the server's points.
		confirm(popup, R.id.btnWinConfirm, game);
		// After a loss, confirmation starts no further screen; a win goes on to RequestActivity.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(String.valueOf(gold - 300), text(game, R.id.textCurrentGold));
		assertEquals("2/40", text(game, R.id.textCurrentItem));
		// The selection is cleared, so the odds read 0% and the result images are hidden again.
		assertEquals("확률 : 0%", text(game, R.id.textPercentage));
		assertEquals(View.GONE, game.findViewById(R.id.imgResultSmallBox2).getVisibility());
	}

	@Test
	public void winInMode2GoesToRequestThenShare() {
		System.setProperty("standin.box.result", "win");
		GameActivity game = openGame(990);
		int gold = serverPoints().cur_gold;
		// Switching item mode shows the large box grid; idle runs anything the switch posted
		// before the grid is checked.
		click(game, R.id.btnGameItem2nd);
		idle();
		assertEquals(View.VISIBLE, game.findViewById(R.id.layoutGameBoxsLarge).getVisibility());
		click(game, R.id.btnLargeBox3);
		click(game, R.id.btnLargeBox9);
		click(game, R.id.btnLargeBox12);
		click(game, R.id.btnGameOpenBox);
		// Three large boxes: 3 x 150 = 450 gold and 3 x 8% = 24%.
		assertEquals("450 골드를 사용하여 상자 3개 (확률:24%)를 여시겠습니까?", alertMessage());
		confirmOpen(Duration.ofSeconds(4));

		int won = 0;
		for (int id : new int[] {R.id.imgResultLargeBox3, R.id.imgResultLargeBox9, R.id.imgResultLargeBox12}) {
			won += image(game, id) == R.drawable.game_result_item_2nd ? 1 : 0;
		}
		assertEquals(1, won);
		PopupResultActivity popup = next(game, PopupResultActivity.class);
		assertEquals("이모티콘 30c", text(popup, R.id.textResultItem));
		// The other two opened boxes still count as pieces, which is why the item count later
		// reads 2/40.
		assertEquals("조각 X2", text(popup, R.id.textResultPiece));
		confirm(popup, R.id.btnWinConfirm, game);

		RequestActivity request = next(game, RequestActivity.class);
		assertEquals("이모티콘 30c", text(request, R.id.textResultMsg));
		((EditText) request.findViewById(R.id.editTextKakao)).setText("kakaoid");
		((EditText) request.findViewById(R.id.editTextEmoticon)).setText("emoticon");
		click(request, R.id.btnRequestConfirm);
		idle();
		// RequestActivity's result is handed back by hand; only after that does the game start
		// PopupShareActivity.
		shadowOf(game).receiveResult(request.getIntent(), shadowOf(request).getResultCode(), null);
		idle();
		PopupShareActivity share = next(game, PopupShareActivity.class);
		confirm(share, R.id.btnRequestKatok, game);

		assertEquals(String.valueOf(gold - 450), text(game, R.id.textCurrentGold));
		assertEquals("2/40", text(game, R.id.textCurrentItem));
		assertEquals(gold - 450, serverPoints().cur_gold);
	}

	@Test
	public void boxLimitsPerModeAndEmptyChoice() {
		GameActivity game = openGame(990);
		// Opening with no box selected is refused with an alert. reset drops that dialog so later
		// checks see only new ones.
		click(game, R.id.btnGameOpenBox);
		assertEquals(game.getString(R.string.game_msg_err_select_box), alertMessage());
		ShadowAlertDialog.reset();

		click(game, R.id.btnSmallBox1);
		click(game, R.id.btnSmallBox2);
		// A third small box is refused and the odds stay at 40%. Clicking box 1 again deselects it
		// and the odds go from 40% to 20%.
		click(game, R.id.btnSmallBox3);
		assertEquals(game.getString(R.string.game_msg_err_10_num), alertMessage());
		assertEquals("확률 : 40%", text(game, R.id.textPercentage));
		click(game, R.id.btnSmallBox1);
		assertEquals("확률 : 20%", text(game, R.id.textPercentage));
		ShadowAlertDialog.reset();

		click(game, R.id.btnGameItem2nd);
		idle();
		// Changing mode clears the selection, so the odds fall to 0%.
		assertEquals("확률 : 0%", text(game, R.id.textPercentage));
		click(game, R.id.btnGameOpenBox);
		assertEquals(game.getString(R.string.game_msg_err_select_box), alertMessage());
		ShadowAlertDialog.reset();
		for (int id : new int[] {R.id.btnLargeBox1, R.id.btnLargeBox2, R.id.btnLargeBox5, R.id.btnLargeBox7, R.id.btnLargeBox11}) {
			click(game, id);
		}
		// Five large boxes raise no alert: the earlier reset made getLatestAlertDialog null, so a
		// null here proves no dialog was shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		click(game, R.id.btnLargeBox12);
		assertEquals(game.getString(R.string.game_msg_err_55_num), alertMessage());
		// The sixth box is refused and 5 x 8% = 40% stays.
		assertEquals("확률 : 40%", text(game, R.id.textPercentage));

		click(game, R.id.btnGameItem1st);
		idle();
		assertEquals("확률 : 0%", text(game, R.id.textPercentage));
		click(game, R.id.btnSmallBox2);
		// Back in mode 1 the earlier small selection is gone, and one box gives 20%.
		assertEquals("확률 : 20%", text(game, R.id.textPercentage));
	}

	@Test
	public void goldIsCheckedBeforeEachBox() {
		GameActivity game = openGame(140); // with the day's 10 attendance gold: one box
		assertEquals("150", text(game, R.id.textCurrentGold));
		click(game, R.id.btnSmallBox1);
		// 150 gold minus one 150-gold box leaves 0.
		assertEquals("0", text(game, R.id.textCurrentGold));
		click(game, R.id.btnSmallBox2);
		// The second box is refused before any gold is taken, so the display stays at 0.
		assertEquals(game.getString(R.string.game_msg_err_gold_10), alertMessage());
		assertEquals("0", text(game, R.id.textCurrentGold));

		click(game, R.id.btnGameItem2nd);
		idle();
		// The mode switch puts the reserved 150 back on the display.
		assertEquals("150", text(game, R.id.textCurrentGold));
		click(game, R.id.btnLargeBox1);
		ShadowAlertDialog.reset();
		click(game, R.id.btnLargeBox2);
		assertEquals(game.getString(R.string.game_msg_err_gold_55), alertMessage());
		// Only the first large box was kept, so the odds are 8%.
		assertEquals("확률 : 8%", text(game, R.id.textPercentage));
	}

	@Test
	public void serverLackOfGoldShowsErrorAndGameGoesOn() {
		System.setProperty("standin.box.result", "lose");
		GameActivity game = openGame(290); // 300 with the attendance gold
		click(game, R.id.btnSmallBox1);
		click(game, R.id.btnSmallBox2);
		// The direct open below leaves the server with 150 while the screen still has two boxes
		// selected.
		NM.getInstance().getResultOpenBox("150", "1", "1"); // spent elsewhere meanwhile
		click(game, R.id.btnGameOpenBox);
		confirmOpen(Duration.ofSeconds(3));
		// The server refuses the 300-gold open. The game shows the error, starts no popup, and the
		// server keeps its 150.
		assertEquals(game.getString(R.string.box_open_err_gold), alertMessage());
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(150, serverPoints().cur_gold);

		// Clicking box 2 again deselects it, leaving box 1 alone at 150. The server's 150 covers
		// that, and the server ends at 0.
		click(game, R.id.btnSmallBox2);
		click(game, R.id.btnGameOpenBox);
		confirmOpen(Duration.ofSeconds(3));
		next(game, PopupResultActivity.class);
		assertEquals(0, serverPoints().cur_gold);
	}
}
