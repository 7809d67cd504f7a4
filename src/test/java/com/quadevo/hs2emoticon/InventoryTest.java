/*
 * Checks InventoryActivity and InventoryKakaoActivity against ServerStandIn for users with 20000
 * sign-up gold. It covers the points and the gauge, the Kakao ID state, and the item list built
 * from the user's exchanges and wins. It also covers the error popup that resends an item, and how
 * a Kakao ID is checked, sent and kept. Items are set up with direct NM calls, then reached
 * through the main screen's buttons so the screens load them as a user would see them.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.subactivity.PopupErrorActivity;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class InventoryTest extends AppTestBase {

	@Before
	public void richUser() {
		// Set before each startLoggedIn, so every user here can afford the exchanges and boxes.
		System.setProperty("standin.start.gold", "20000");
	}

	@After
	public void clearSettings() {
		System.clearProperty("standin.start.gold");
		System.clearProperty("standin.box.result");
	}

	/** The inventory as the main screen's item box button opens it, with its list rows laid out. */
	private InventoryActivity openInventory(MainActivity main) {
		main.findViewById(R.id.btnMainItemBox).performClick();
		InventoryActivity inv = next(main, InventoryActivity.class);
		// ListView rows are not created until layout; populateItems builds them so getChildAt can
		// find the slots.
		shadowOf((ListView) inv.findViewById(R.id.itemList)).populateItems();
		return inv;
	}

	private static View slot(Activity inv, int row, int buttonId) {
		return ((ListView) inv.findViewById(R.id.itemList)).getChildAt(row).findViewById(buttonId);
	}

	private static int image(View button) {
		// A slot shows its state through its background drawable, compared by the resource id it
		// was created from.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private static String alertMessage() {
		// Reads the message view of the latest dialog, whether or not that dialog is still
		// showing.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	private InventoryKakaoActivity openKakaoScreen(MainActivity main) {
		InventoryActivity inv = openInventory(main);
		inv.findViewById(R.id.btnInventoryKakao).performClick();
		return next(inv, InventoryKakaoActivity.class);
	}

	@Test
	public void inventoryShowsPointsKakaoIdAndItemsByState() {
		String nick = newNickname();
		ActivityController<MainActivity> start = startLoggedIn(nick);
		NM.getInstance().exchangeItemUsingGold("20");
		NM.getInstance().setUserKakaoIDAndRequest("kakaoUser", "happy");
		System.setProperty("standin.box.result", "win");
		NM.getInstance().getResultOpenBox("750", "5", "2");
		NM.getInstance().exchangeItemUsingGold("0");
		NM.getInstance().exchangeItemUsingGold("30");
		start.pause().resume(); // the main screen reloads the points the inventory shows
		idle();

		InventoryActivity inv = openInventory(start.get());
		assertEquals(nick, text(inv, R.id.textNickname));
		// 20000 plus the day's 10 is 20010. The 750-gold open leaves 19260, and the three
		// exchanges take a further 10000, down to 9260.
		assertEquals("9260", text(inv, R.id.textCurrentGold));
		// The five-box win leaves four pieces, because one of the boxes holds the item.
		assertEquals("4/40", text(inv, R.id.textCurrentItem));
		int full = BitmapFactory.decodeResource(inv.getResources(), R.drawable.common_item_piece_gage).getWidth();
		ImageView gauge = inv.findViewById(R.id.imgItemGage);
		// The gauge bitmap is cut to the filled fraction of the full image: 4/40 of its width, in
		// integer maths.
		assertEquals(full * 4 / 40, ((BitmapDrawable) gauge.getDrawable()).getBitmap().getWidth());
		assertEquals("kakaoUser", text(inv, R.id.textInventoryKakaoID));
		// A stored ID shows this state in blue; without one, the state shows in red, as
		// kakaoIdIsSentAndKeptForNextTime checks.
		assertEquals("정상", text(inv, R.id.textInventoryKakaoState));
		assertEquals(Color.BLUE, ((TextView) inv.findViewById(R.id.textInventoryKakaoState)).getCurrentTextColor());

		// Newest first, three a row; the image tells type, number and state.
		assertEquals(2, ((ListView) inv.findViewById(R.id.itemList)).getChildCount());
		// Four entries make two rows. Row 0 holds the three newest: exchange 30, exchange 0 and
		// the mode-2 box win, all in error. Row 1 holds the oldest, exchange 20, which is
		// processing.
		assertEquals(R.drawable.btn_inventory_2nd_item_error, image(slot(inv, 0, R.id.btnInventoryItem1)));
		assertEquals(R.drawable.btn_inventory_3rd_item_error, image(slot(inv, 0, R.id.btnInventoryItem2)));
		assertEquals(R.drawable.btn_inventory_2nd_box_error, image(slot(inv, 0, R.id.btnInventoryItem3)));
		assertEquals(R.drawable.btn_inventory_1st_item_processing, image(slot(inv, 1, R.id.btnInventoryItem1)));
		// Unused slots in the last row are INVISIBLE rather than GONE, so they keep their space in
		// the row.
		assertEquals(View.INVISIBLE, slot(inv, 1, R.id.btnInventoryItem2).getVisibility());
		assertEquals(View.INVISIBLE, slot(inv, 1, R.id.btnInventoryItem3).getVisibility());

		slot(inv, 1, R.id.btnInventoryItem1).performClick();
		// A processing item opens PopupTextActivity; an item in error opens PopupErrorActivity, as
		// the next test shows.
		PopupTextActivity popup = next(inv, PopupTextActivity.class);
		assertEquals("골드교환", text(popup, R.id.textPopupTopBar));
		assertTrue(text(popup, R.id.textPopupContent).contains("[처리상태] 처리중"));
	}

	@Test
	public void errorItemGoesThroughErrorPopupToReloadedList() {
		MainActivity main = startLoggedIn(newNickname()).get();
		NM.getInstance().setUserKakaoID("kakaoUser");
		NM.getInstance().exchangeItemUsingGold("20"); // no emoticon name: 오류
		InventoryActivity inv = openInventory(main);
		// This view is clicked again after the popup closes; the new state is read from a rebuilt
		// row instead.
		View item = slot(inv, 0, R.id.btnInventoryItem1);
		assertEquals(R.drawable.btn_inventory_1st_item_error, image(item));

		// Closing sends nothing and leaves the item in error.
		item.performClick();
		PopupErrorActivity popup = next(inv, PopupErrorActivity.class);
		popup.findViewById(R.id.btnPopupClose).performClick();
		// Close finishes with RESULT_CANCELED. SC's inventory, read after NM's getInventoryData,
		// still holds the item's old state.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());
		NM.getInstance().getInventoryData();
		assertEquals("오류", SC.getInstance().getInventoryData().get(0).state);

		item.performClick();
		popup = next(inv, PopupErrorActivity.class);
		assertEquals("골드교환", text(popup, R.id.textPopupTopBar));
		assertTrue(text(popup, R.id.textPopupContent).contains("[처리상태] 오류"));
		// Complete finishes the popup and its result is handed back by hand. The inventory then
		// reloads, and the list must be populated again before the new state can be seen.
		popup.findViewById(R.id.btnPopupComplete).performClick();
		idle();
		assertTrue(popup.isFinishing());
		shadowOf(inv).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), null);
		idle();
		shadowOf((ListView) inv.findViewById(R.id.itemList)).populateItems();
		assertEquals(R.drawable.btn_inventory_1st_item_processing, image(slot(inv, 0, R.id.btnInventoryItem1)));
	}

	@Test
	public void kakaoIdIsSentAndKeptForNextTime() {
		MainActivity main = startLoggedIn(newNickname()).get();
		InventoryActivity inv = openInventory(main);
		// A user with no stored ID sees this state in red.
		assertEquals("미등록", text(inv, R.id.textInventoryKakaoState));
		assertEquals(Color.RED, ((TextView) inv.findViewById(R.id.textInventoryKakaoState)).getCurrentTextColor());

		inv.findViewById(R.id.btnInventoryKakao).performClick();
		InventoryKakaoActivity kakao = next(inv, InventoryKakaoActivity.class);
		((EditText) kakao.findViewById(R.id.editTextKakao)).setText("myKakao");
		kakao.findViewById(R.id.btnRequestConfirm).performClick();
		// idle lets the sending finish before the finish flag and the stored ID are checked.
		idle();
		assertTrue(kakao.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(kakao).getResultCode());
		NM.getInstance().getUserKakaoInfo();
		// The ID reaches both SC's copy, after NM's reload, and CM's copy, and the reopened Kakao
		// screen shows it already filled in.
		assertEquals("myKakao", SC.getInstance().kakao_id);
		assertEquals("myKakao", CM.getInstance().getKakaoId());

		assertEquals("myKakao", text(openKakaoScreen(main), R.id.editTextKakao));
	}

	@Test
	public void shortIdOrEmailIsRefusedByButtonAndBackKey() {
		MainActivity main = startLoggedIn(newNickname()).get();
		InventoryKakaoActivity kakao = openKakaoScreen(main);
		EditText edit = kakao.findViewById(R.id.editTextKakao);

		edit.setText("ab");
		kakao.findViewById(R.id.btnRequestConfirm).performClick();
		// "ab" is refused as too short and "me@mail" as an email; each refusal shows its own
		// alert.
		assertEquals(kakao.getString(R.string.request_err_kakao_id_short), alertMessage());
		edit.setText("me@mail");
		kakao.findViewById(R.id.btnRequestConfirm).performClick();
		assertEquals(kakao.getString(R.string.request_err_kakao_id_email), alertMessage());
		edit.setText("my.id");
		// The back key is consumed, and "my.id" gets the same email refusal as the button gives.
		assertTrue(kakao.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(kakao.getString(R.string.request_err_kakao_id_email), alertMessage());
		idle();

		// No refusal finished the screen or stored anything, so both copies of the ID stay empty.
		assertFalse(kakao.isFinishing());
		assertEquals("", CM.getInstance().getKakaoId());
		NM.getInstance().getUserKakaoInfo();
		assertEquals("", SC.getInstance().kakao_id);
	}

	@Test
	public void backKeySendsAValidIdAndKeepsIt() {
		MainActivity main = startLoggedIn(newNickname()).get();
		InventoryKakaoActivity kakao = openKakaoScreen(main);
		((EditText) kakao.findViewById(R.id.editTextKakao)).setText("backKakao");
		// The back key sends a valid ID just as the confirm button does, then finishes the screen.
		assertTrue(kakao.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertTrue(kakao.isFinishing());
		assertEquals("backKakao", CM.getInstance().getKakaoId());
		NM.getInstance().getUserKakaoInfo();
		assertEquals("backKakao", SC.getInstance().kakao_id);
	}

	@Test
	public void guideButtonsOpenTheGuideAndKakaoTalk() {
		MainActivity main = startLoggedIn(newNickname()).get();
		InventoryKakaoActivity kakao = openKakaoScreen(main);

		kakao.findViewById(R.id.btnResultGuide2).performClick();
		Intent guide = shadowOf(kakao).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, guide.getAction());
		// Guide 2 opens the address in guide_blog_addr with a plain ACTION_VIEW.
		assertEquals(kakao.getString(R.string.guide_blog_addr), guide.getDataString());

		// Without KakaoTalk the dialog only closes.
		kakao.findViewById(R.id.btnResultGuide1).performClick();
		assertEquals("happymon", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.getPrimaryClip().getItemAt(0).getText().toString()); // the manager id load_init_data gave
		assertTrue(alertMessage().contains("(happymon)"));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Nothing starts, because no activity in the com.kakao.talk package can be resolved yet.
		assertNull(shadowOf(kakao).getNextStartedActivity());

		ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.activity.SplashActivity");
		// Adding that activity with a MAIN/LAUNCHER filter makes it resolvable, so the same click
		// now starts it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(talk);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(talk, launcher);
		kakao.findViewById(R.id.btnResultGuide1).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(talk, shadowOf(kakao).getNextStartedActivity().getComponent());
	}
}
