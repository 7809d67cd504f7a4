/*
 * Opens the mailbox from a logged-in main screen and checks the list, read marks and detail page
 * against the server that NM talks to. openMailbox builds a fresh MailboxActivity, whose list
 * comes from a new server request. emptyServerMailbox reaches into ServerStandIn's static state by
 * reflection to clear the current user's mail, which gives the empty case. The refused case uses a
 * user id the server has never seen.
 */
package com.quadevo.hs2emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ServerStandIn;

public class MailboxTest extends AppTestBase {

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, so the row shows the adapter's
		// current data and not a recycled view.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static MailboxActivity openMailbox() {
		MailboxActivity box = Robolectric.buildActivity(MailboxActivity.class).setup().get();
		idle();
		return box;
	}

	/** Empties this user's mailbox on the server stand-in (no server method deletes mail). */
	private static void emptyServerMailbox() throws Exception {
		// The path is: the static STATE object, then its users map keyed by CM's user id, then
		// that user's mails list. Renaming any of these fields breaks this test at run time, not
		// at compile time.
		Field state = ServerStandIn.class.getDeclaredField("STATE");
		Field users = ServerStandIn.class.getDeclaredField("users");
		state.setAccessible(true);
		users.setAccessible(true);
		// The int id is boxed to Integer for the lookup, so the map must be keyed by Integer ids
		// for the user to be found.
		Object user = ((Map<?, ?>) users.get(state.get(null))).get(CM.getInstance().getUserID());
		Field mails = user.getClass().getDeclaredField("mails");
		mails.setAccessible(true);
		((List<?>) mails.get(user)).clear();
	}

	@Test
	public void openingTheWelcomeMailMarksItReadAndShowsIt() {
		String nick = newNickname();
		ActivityController<MainActivity> main = startLoggedIn(nick);
		View newMark = main.get().findViewById(R.id.imgNewMainMail);
		// A new account holds exactly one unread welcome mail, which is why the main screen shows
		// the new-mail mark.
		assertEquals(View.VISIBLE, newMark.getVisibility());

		main.get().findViewById(R.id.btnMainMail).performClick();
		MailboxActivity box = next(main.get(), MailboxActivity.class);
		ListView list = box.findViewById(R.id.listReceived);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.INVISIBLE, box.findViewById(R.id.textMailboxNothing).getVisibility());
		View unread = row(list, 0);
		assertEquals(View.VISIBLE, unread.findViewById(R.id.textNotRead).getVisibility());
		assertEquals("해피몬 이모티콘 가입을 환영합니다", text(unread, R.id.textReceivedMailTitle));

		// Tapping the row marks it read in the list at once and opens the detail page.
		list.performItemClick(unread, 0, 0);
		idle();
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.textNotRead).getVisibility());
		MailboxDetailActivity detail = next(box, MailboxDetailActivity.class);
		View page = detail.getWindow().getDecorView();
		assertEquals("해피몬 이모티콘 가입을 환영합니다", text(page, R.id.textMailTitle));
		assertTrue(text(page, R.id.textMailContent).startsWith(nick + "님, 가입을 환영합니다!"));

		// Pausing and resuming makes main check mail again, and with the only mail read the mark
		// is hidden.
		main.pause().resume();
		idle();
		assertEquals(View.GONE, newMark.getVisibility());
		// set_mail_read reached the server: a new mailbox lists the mail as read.
		ListView again = openMailbox().findViewById(R.id.listReceived);
		assertEquals(View.INVISIBLE, row(again, 0).findViewById(R.id.textNotRead).getVisibility());
	}

	@Test
	public void emptyMailboxShowsNothingAndARefusedListCloses() throws Exception {
		startLoggedIn(newNickname());
		emptyServerMailbox();
		MailboxActivity empty = openMailbox();
		assertEquals(0, ((ListView) empty.findViewById(R.id.listReceived)).getAdapter().getCount());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.textMailboxNothing).getVisibility());

		// Setting the id this high also moves the singleton's user, so this must come after the
		// empty-mailbox check.
		CM.getInstance().setUserID(Integer.MAX_VALUE); // a user the server does not know
		MailboxActivity refused = openMailbox();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(refused.getString(R.string.main_msg_err_network),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Confirming the network error closes the mailbox rather than leaving an empty list.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(refused.isFinishing());
	}
}
