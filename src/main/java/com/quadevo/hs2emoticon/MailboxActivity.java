/*
 * Shows the user's mailbox as a list and opens a detail screen for a tapped mail. onCreate builds
 * the views, then starts a background fetch whose onPostExecute hands
 * SC.getInstance().getMailData() to the adapter and shows an empty-state label when that list has
 * no entries. Tapping an unread mail starts a second task that reports the read to the server, and
 * the local flag and row are updated at once without waiting for that task. Both tasks follow the
 * same pattern: doInBackground stores the NetworkResult in a field, and onPostExecute on the UI
 * thread checks the code, then the message, before touching any view.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.container.MailData;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.elements.MailListAdapter;

public class MailboxActivity extends Activity {

	private static final String TAG = "MailboxActivity";

	ListView mailboxList;
	TextView textMailboxNothing;

	MailListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.getInstance().printLog(false,
				TAG, "[onCreate]");

		setContentView(R.layout.activity_mailbox);

		initView();

		// Started after initView because onPostExecute uses listAdapter and textMailboxNothing,
		// which initView assigns.
		new DoGetMailContentInfoTask().execute();
	}

	private void initView() {
		// List View
		mailboxList = (ListView) findViewById(R.id.listReceived);

		// The adapter starts empty; rows only appear once the fetch task succeeds.
		listAdapter = new MailListAdapter(MailboxActivity.this);

		mailboxList.setAdapter(listAdapter);

		// ClickListener for list view
		mailboxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MailData mail = listAdapter.getItem(position);

				// Only a mail with read_flag 0 triggers the server call, so tapping an
				// already-read mail sends nothing. The local flag is set to 1 whatever the server
				// later answers.
				if (mail.read_flag == 0) {
					new DoSetReadMailInfoTask().execute(String
							.valueOf(mail.mail_id));

					mail.read_flag = 1;

					// Writing the changed mail back and notifying redraws that row as read
					// straight away.
					listAdapter.updateItem(position, mail);

					listAdapter.notifyDataSetChanged();
				}

				// Runs for every tap, read or unread, so the detail screen always opens.
				moveToDetailActivity(mail.mail_title, mail.mail_contents);
			}
		});

		TextView textMailbox = (TextView) findViewById(R.id.textMailbox);
		textMailboxNothing = (TextView) findViewById(R.id.textMailboxNothing);

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/KoPubDotumBold.ttf");
		textMailbox.setTypeface(typeface);
		textMailboxNothing.setTypeface(typeface);

	}

	private void moveToDetailActivity(String title, String content) {
		Utils.getInstance().printLog(false,
				TAG, "[moveToDetailActivity]");

		Intent intent = new Intent(MailboxActivity.this,
				MailboxDetailActivity.class);
		// With CLEAR_TOP and SINGLE_TOP, an existing detail instance at the top of the task is
		// reused instead of a second one being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("MailTitle", title);
		intent.putExtra("MailContent", content);
		startActivity(intent);

		// Fades the detail screen in while this one stays still; the detail screen's finish plays
		// the matching fade-out.
		overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim);
	}

	// do Get Mail Contents
	private class DoGetMailContentInfoTask extends
			AsyncTask<String, Integer, Long> {

		/**
		 * Replaced in doInBackground on the worker thread and read in onPostExecute on the UI
		 * thread after it.
		 */
		private NetworkResult ntwk_result = new NetworkResult();

		// Called from the UI thread before background thread starts
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// this is where parallel processing occurs in background thread
		@Override
		protected Long doInBackground(String... strData) {
			ntwk_result = NM.getInstance().getMailContents();

			return 0L;
		}

		// Called from UI thread after doInBackground finishes
		@Override
		protected void onPostExecute(Long result) {
			// Do any post-processing right before returning to main thread

			if (ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
				// A success code can still carry a server message. Any non-empty text other than
				// "METHOD_SUCCESS" is shown as an error dialog and the list is left untouched.
				if (ntwk_result.network_result_msg.length() > 0
						&& !ntwk_result.network_result_msg
								.equals("METHOD_SUCCESS")) {
					Utils.getInstance().showAlertDialog(
							MailboxActivity.this,
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg, true);
				} else {
					// 1. Message가 비어있는지 검사
					if (SC.getInstance().getMailData().size() > 0) {
						// INVISIBLE hides the label but keeps its space in the layout.
						textMailboxNothing.setVisibility(View.INVISIBLE);
					} else {
						textMailboxNothing.setVisibility(View.VISIBLE);
					}

					listAdapter.addItems(SC.getInstance().getMailData());
					listAdapter.notifyDataSetChanged();
				}
			} else {
				// A non-success code shows the generic network error string instead of the server
				// text.
				Utils.getInstance().showAlertDialog(
						MailboxActivity.this,
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network), true);
			}
		}

		// Called before doInBackground finishes
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

	// do Set Read Mail
	private class DoSetReadMailInfoTask extends
			AsyncTask<String, Integer, Long> {

		private NetworkResult ntwk_result = new NetworkResult();

		// Called from the UI thread before background thread starts
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// this is where parallel processing occurs in background thread
		@Override
		protected Long doInBackground(String... strData) {
			// strData[0] is the mail id passed as a string from the click listener; executing
			// without an argument would throw.
			ntwk_result = NM.getInstance().setReadMail(strData[0]);

			return 0L;
		}

		// Called from UI thread after doInBackground finishes
		@Override
		protected void onPostExecute(Long result) {
			// Do any post-processing right before returning to main thread

			if (ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
				// On success nothing is redrawn, because the row was already marked read before
				// this task ran.
				if (ntwk_result.network_result_msg.length() > 0
						&& !ntwk_result.network_result_msg
								.equals("METHOD_SUCCESS")) {
					Utils.getInstance().showAlertDialog(
							MailboxActivity.this,
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg, true);
				}
			} else {
				Utils.getInstance().showAlertDialog(
						MailboxActivity.this,
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network), true);
			}
		}

		// Called before doInBackground finishes
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}

}
