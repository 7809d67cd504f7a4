/*
 * Checks the recommend screen reached from main through my page: the list of referred users, the
 * reward buttons each count of valid referrals enables, and the outcomes when a reward is granted,
 * passed on, or refused. referrals registers users through NM who name this user as recommender.
 * Registration moves CM's user id, so referrals restores it afterwards. openRecommend logs in a
 * fresh nickname, adds referrals at 300 and 299 gold, and walks to the screen, keeping nick and
 * page for later checks and returnResult.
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
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecommendTest extends AppTestBase {
	/**
	 * Set by openRecommend and compared with the recommender line in shared text.
	 */
	private String nick;
	/**
	 * The my-page screen the recommend screen was opened from, which gets its result back.
	 */
	private MyPageActivity page;

	@After
	public void clearSettings() {
		System.clearProperty("standin.start.gold");
	}

	/** Registers users naming this user as recommender, each starting with the given gold. */
	private void referrals(int count, int gold) {
		int me = CM.getInstance().getUserID();
		// Every referral in this batch starts with this gold. The property is cleared again below
		// so it does not reach later registrations.
		System.setProperty("standin.start.gold", String.valueOf(gold));
		for (int i = 0; i < count; i++) {
			NM.getInstance().registerUserInfo("010" + (10000000 + new Random().nextInt(90000000)),
					newNickname(), nick, "d", "o");
		}
		System.clearProperty("standin.start.gold");
		CM.getInstance().setUserID(me); // NM stored the last referral's id
	}

	/** The recommend screen, reached from the main screen through my page. */
	private MyPageRecommendActivity openRecommend(int valid, int low) {
		nick = newNickname();
		MainActivity main = startLoggedIn(nick).get();
		// 300 gold makes a referral count and 299 does not, so low adds rows without adding
		// points.
		referrals(valid, 300);
		referrals(low, 299);
		main.findViewById(R.id.btnMainProfile).performClick();
		page = next(main, MyPageActivity.class);
		page.findViewById(R.id.btnMyPageRecommendFrom).performClick();
		return next(page, MyPageRecommendActivity.class);
	}

	private static boolean enabled(Activity a, int id) {
		// Buttons are switched by clickability, not by enabled state, so that is what is read
		// here.
		return a.findViewById(id).isClickable();
	}

	/** Taps a reward button and confirms its dialog. */
	private static void request(Activity a, int id) {
		a.findViewById(id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}


	@Test
	public void goldRewardForTenReferrals() {
		MyPageRecommendActivity rec = openRecommend(10, 1);
		ListView list = rec.findViewById(R.id.listReceived);
		// Eleven rows: ten counted referrals and one below 300.
		assertEquals(11, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		TextView points = row.findViewById(R.id.textRecommendGoldPoint);
		assertEquals("300", points.getText().toString());
		// A counted row's points are drawn in opaque red.
		assertEquals(0xffff0000, points.getCurrentTextColor());
		// Reusing the row checks that the adapter resets the colour to the normal text colour for
		// an uncounted user.
		list.getAdapter().getView(10, row, list); // the row, reused for the one under 300
		assertEquals("299", points.getText().toString());
		assertEquals(((TextView) row.findViewById(R.id.textRecommendPeople)).getCurrentTextColor(), points.getCurrentTextColor());
		assertEquals("10명", text(rec, R.id.textRecommendPoint)); // the one under 300 gold does not count
		// Ten points enables only the first reward button.
		assertTrue(enabled(rec, R.id.btnRecommendRequest10));
		assertFalse(enabled(rec, R.id.btnRecommendRequest30));
		assertFalse(enabled(rec, R.id.btnRecommendRequest50));

		request(rec, R.id.btnRecommendRequest10);
		Intent popup = shadowOf(rec).getNextStartedActivity();
		assertEquals(PopupTextActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(rec.getString(R.string.request_gold_complete), popup.getStringExtra("PopupContent"));
		// The ten points are spent, so the count drops to zero and the button turns off.
		assertEquals("0명", text(rec, R.id.textRecommendPoint));
		assertFalse(enabled(rec, R.id.btnRecommendRequest10));

		rec.findViewById(R.id.btnRecommendClose).performClick();
		returnResult(rec, page);
		assertEquals("1020", text(page, R.id.textMyPageGold)); // 10 + 10 attendance + 1000
	}

	@Test
	public void emoticonRewardGoesThroughRequestScreen() {
		MyPageRecommendActivity rec = openRecommend(50, 0);
		// With 50 points the 30 button is on and the 50 button is off.
		assertTrue(enabled(rec, R.id.btnRecommendRequest30));
		assertFalse(enabled(rec, R.id.btnRecommendRequest50));

		request(rec, R.id.btnRecommendRequest30);
		RequestActivity req = next(rec, RequestActivity.class);
		assertEquals("이모티콘 20c", text(req, R.id.textResultMsg));
		((EditText) req.findViewById(R.id.editTextKakao)).setText("kakaoid");
		((EditText) req.findViewById(R.id.editTextEmoticon)).setText("emoticon");
		req.findViewById(R.id.btnRequestConfirm).performClick();
		idle();
		// The request screen's result goes back to the recommend screen, which then shows the
		// completion popup and the new count.
		returnResult(req, rec);
		Intent popup = shadowOf(rec).getNextStartedActivity();
		assertEquals(rec.getString(R.string.request_complete), popup.getStringExtra("PopupContent"));
		assertEquals("0명", text(rec, R.id.textRecommendPoint));
	}

	@Test
	public void pointsUsedMeanwhileGiveLackOfPoint() {
		MyPageRecommendActivity rec = openRecommend(50, 0);
		int me = CM.getInstance().getUserID();
		// Spends the points on the server behind the open screen. Unlike registration, this leaves
		// CM's user id as it was.
		NM.getInstance().exchangeGoldUsingRecomPoint("50"); // spent elsewhere while the screen is open
		assertEquals(me, CM.getInstance().getUserID());

		// The server refuses because the points are gone: an error dialog appears, nothing opens,
		// and the count refreshes to zero.
		request(rec, R.id.btnRecommendRequest10);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(rec.getString(R.string.recommend_msg_err_point),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(rec).getNextStartedActivity());
		assertEquals("0명", text(rec, R.id.textRecommendPoint));

		request(rec, R.id.btnRecommendRequest30);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(rec.getString(R.string.recommend_msg_err_point),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(rec).getNextStartedActivity());
	}

	@Test
	public void shareSendsTextOnlyWhenKakaoTalkInstalled() {
		// With no referrals, sharing starts nothing until the messenger is installed. After that
		// it opens a chooser around a SEND intent whose text names this user as recommender.
		MyPageRecommendActivity rec = openRecommend(0, 0);
		rec.findViewById(R.id.btnRecommendShare).performClick();
		assertNull(shadowOf(rec).getNextStartedActivity());

		installKakaoTalk();
		rec.findViewById(R.id.btnRecommendShare).performClick();
		Intent chooser = shadowOf(rec).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("* 추천인 : " + nick + "\n"));
	}
}
