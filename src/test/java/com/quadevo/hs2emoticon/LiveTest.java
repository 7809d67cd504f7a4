/*
 * Checks LiveActivity's totals and recent-win list, and the relative time text of a LiveListView
 * row. The first test reads the totals before and after three wins by a new user, so results
 * already held by ServerStandIn do not upset the check. The second test feeds a row dates in the
 * pattern the rows use.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.container.LiveData;
import com.quadevo.hs2emoticon.elements.LiveListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LiveTest extends AppTestBase {

	@After
	public void clearServerSettings() {
		System.clearProperty("standin.start.gold");
		System.clearProperty("standin.box.result");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The number in a total such as "12 c". */
	private static int count(LiveActivity live, int id) {
		String total = text(live.getWindow().getDecorView(), id);
		// Every total must end in " c"; the number before it is parsed, so "12 c" gives 12.
		assertEquals(" c", total.substring(total.length() - 2));
		return Integer.parseInt(total.substring(0, total.length() - 2));
	}

	@Test
	public void liveScreenShowsTotalsAndRecentWinsWithIcons() {
		System.setProperty("standin.start.gold", "6000");
		System.setProperty("standin.box.result", "win");
		String nick = newNickname();
		ActivityController<MainActivity> main = startLoggedIn(nick);
		LiveActivity before = Robolectric.buildActivity(LiveActivity.class).setup().get();
		idle();
		int today = count(before, R.id.textLiveToday);
		int yesterday = count(before, R.id.textLiveYesterday);

		NM.getInstance().getResultOpenBox("150", "1", "1"); // a 20c win
		NM.getInstance().getResultOpenBox("150", "1", "2"); // a 30c win
		NM.getInstance().exchangeItemUsingGold("0");         // the third emoticon, 0
		main.get().findViewById(R.id.btnLiveMore).performClick();
		LiveActivity live = next(main.get(), LiveActivity.class);

		// Only today's total moves, by 20 + 30 + 0 = 50.
		assertEquals(today + 50, count(live, R.id.textLiveToday));
		assertEquals(yesterday, count(live, R.id.textLiveYesterday));
		ListView list = live.findViewById(R.id.listReceived);
		// The list is newest first, so the 0c exchange leads and the first win comes last; each
		// icon follows the item's type.
		int[] icons = {R.drawable.live_3rd_item, R.drawable.live_2nd_item, R.drawable.live_1st_item};
		String[] nums = {"0c", "30c", "20c"};
		for (int i = 0; i < 3; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// All three happened within the same minute, so each row reads zero minutes ago.
			assertEquals("[0분전]", text(row, R.id.textLiveTime));
			assertEquals(nick + "님께서", text(row, R.id.textLiveNickname));
			assertEquals(nums[i], text(row, R.id.textLiveItemNum));
			ImageView icon = row.findViewById(R.id.imgItemIcon);
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void winTimeReadsInMinutesUpToAnHourThenInHours() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
		LiveListView row = new LiveListView(app);
		LiveData win = new LiveData();
		win.item_num = "20";
		String[] dates = {format.format(new Date(System.currentTimeMillis() - 60 * 60000L)),
				format.format(new Date(System.currentTimeMillis() - 135 * 60000L)), "yesterday"};
		String[] labels = {"[60분전]", "[2시간전]", ""};
		for (int i = 0; i < 3; i++) {
			win.request_date = dates[i];
			row.setData(win);
			assertEquals(labels[i], text(row, R.id.textLiveTime));
		}
	}
}
