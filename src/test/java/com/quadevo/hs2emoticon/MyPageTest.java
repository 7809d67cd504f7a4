/*
 * Checks the profile page and its two history lists against accounts and exchanges set up on the
 * server through NM, and checks the invite button against whether the messenger app is installed.
 * The histories are MyPageHistoryActivity screens opened from the page, and row joins each drawn
 * row's state and point texts so a whole row can be compared as one string. clearSettings removes
 * the start-gold property so it does not reach other tests.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;

import org.junit.After;
import org.junit.Test;

public class MyPageTest extends AppTestBase {

	@After
	public void clearSettings() {
		System.clearProperty("standin.start.gold");
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The history screen's rows as the list draws them: "state point". */
	private static String row(MyPageHistoryActivity history, int position) {
		ListView list = history.findViewById(R.id.listReceived);
		View row = list.getAdapter().getView(position, null, list);
		return text(row, R.id.textReceivedState) + " " + text(row, R.id.textReceivedGoldPoint);
	}

	@Test
	public void myPageShowsTotalsAndBothHistories() {
		String referrer = newNickname();
		// Swapping the first three digits for 019 gives the referrer a different phone from this
		// user's, so the two accounts stay apart.
		NM.getInstance().registerUserInfo("019" + phone.substring(3), referrer, "", "d", "o");
		System.setProperty("standin.start.gold", "2000");
		String nick = newNickname();
		NM.getInstance().registerUserInfo(phone, nick, referrer, "test-device", "test-operator");
		CM.getInstance().setRecommend(referrer); // as sign-up leaves it
		MainActivity main = startLoggedIn(nick).get();
		NM.getInstance().exchangeItemUsingGold("20");

		main.findViewById(R.id.btnMainProfile).performClick();
		MyPageActivity page = next(main, MyPageActivity.class);
		assertEquals(nick, text(page, R.id.textMyPageNickname));
		assertEquals(referrer, text(page, R.id.textMyPageRecommend));
		// This is a total, not the current balance: the 20c exchange just spent 2000 of the 2010.
		assertEquals("2010", text(page, R.id.textMyPageGold)); // sign-up and attendance
		assertEquals("20", text(page, R.id.textMyPageItem));

		page.findViewById(R.id.btnMyPageGoldHistory).performClick();
		MyPageHistoryActivity gold = next(page, MyPageHistoryActivity.class);
		// Three gold rows, newest first: the exchange at position 0 and the sign-up at position 2.
		assertEquals(3, ((ListView) gold.findViewById(R.id.listReceived)).getAdapter().getCount());
		assertEquals("이모티콘 교환 -2000", row(gold, 0));
		assertEquals("회원가입 2000", row(gold, 2));

		page.findViewById(R.id.btnMyPageItemHistory).performClick();
		MyPageHistoryActivity items = next(page, MyPageHistoryActivity.class);
		assertEquals("이모티콘 지급내역", text(items, R.id.textGoldTopBar));
		assertEquals(1, ((ListView) items.findViewById(R.id.listReceived)).getAdapter().getCount());
		assertEquals("골드교환 20", row(items, 0));
	}

	@Test
	public void kakaoInviteOnlyWhenKakaoTalkInstalled() {
		String nick = newNickname();
		MainActivity main = startLoggedIn(nick).get();
		main.findViewById(R.id.btnMainProfile).performClick();
		MyPageActivity page = next(main, MyPageActivity.class);
		page.findViewById(R.id.btnMyPageKakao).performClick();
		// Without the messenger installed the invite button starts nothing.
		assertNull(shadowOf(page).getNextStartedActivity());

		// Once installKakaoTalk has run, the invite is a kakaolink VIEW intent whose text ends
		// with this user as recommender.
		installKakaoTalk();
		page.findViewById(R.id.btnMyPageKakao).performClick();
		Intent link = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		Uri uri = link.getData();
		assertEquals("kakaolink", uri.getScheme());
		assertTrue(uri.getQueryParameter("text").endsWith("* 추천인 : " + nick));
		assertEquals(page.getString(R.string.kakao_app_text), uri.getQueryParameter("app_button_text"));
	}
}
