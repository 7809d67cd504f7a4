/*
 * Lists either gold history or item history, chosen by the "HistoryMode" extra, with gold as the
 * default when the extra is absent. The mode sets the adapter's mode, the title text and which
 * fetch runs in the background. After a successful fetch the adapter gets
 * SC.getInstance().getAllGoldItems() in both modes. The confirm button closes the screen.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.elements.ReceivedHistoryListAdapter;

public class MyPageHistoryActivity extends Activity {

	static final int GOLD_MODE = 0;
	static final int ITEM_MODE = 1;
	/**
	 * Set in onCreate before initView and the task run, since both read it.
	 */
	int history_mode = 0;
	
	Button btnGoldConfirm;
	
	TextView textReceivedGoldState;
	TextView textReceivedGoldDate;
	TextView textReceivedGoldPoint;

	ListView listReceived;
	
	ReceivedHistoryListAdapter listAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mypage_gold);
		
	    // The two checks differ: the title changes only for exactly ITEM_MODE, while the fetch
	    // picks gold only for exactly GOLD_MODE. So a value of 5 would fetch item data under the
	    // gold title.
	    history_mode = getIntent().getIntExtra("HistoryMode", GOLD_MODE);
	    
		initView();
		
		new DoGetReceivedInfoTask().execute();
	}
	
	public void initView() {
		listReceived = (ListView) findViewById(R.id.listReceived);
		listAdapter = new ReceivedHistoryListAdapter(this, history_mode);
		listReceived.setAdapter(listAdapter);

		TextView textTitle = (TextView)findViewById(R.id.textGoldTopBar);
		
		textReceivedGoldState = (TextView)findViewById(R.id.textReceivedGoldState);
		textReceivedGoldDate = (TextView)findViewById(R.id.textReceivedGoldDate);
		textReceivedGoldPoint = (TextView)findViewById(R.id.textReceivedGoldPoint);
		btnGoldConfirm = (Button)findViewById(R.id.btnGoldConfirm);
		
		Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");
		textTitle.setTypeface(typeface);
		textReceivedGoldState.setTypeface(typeface);
		textReceivedGoldDate.setTypeface(typeface);
		textReceivedGoldPoint.setTypeface(typeface);
		btnGoldConfirm.setTypeface(typeface);
		
		// In any other mode the title stays as the layout defines it.
		if(history_mode == ITEM_MODE)
			textTitle.setText("이모티콘 지급내역");
		
		btnGoldConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	// do Get Gold / Item History
	private class DoGetReceivedInfoTask extends AsyncTask<String, Integer, Long> {

		private NetworkResult ntwk_result = new NetworkResult();
		
		// Called from the UI thread before background thread starts
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// this is where parallel processing occurs in background thread
		@Override
		protected Long doInBackground(String... strData) {
			if(history_mode == GOLD_MODE) {
				// This field is read back on the UI thread in onPostExecute.
				ntwk_result = NM.getInstance().getGoldData();
			} else {
				ntwk_result = NM.getInstance().getItemData();
			}

			return 0L;
		}

		// Called from UI thread after doInBackground finishes
		@Override
		protected void onPostExecute(Long result) {
			// Do any post-processing right before returning to main thread

			if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
				// A server message other than "METHOD_SUCCESS" is shown as a dialog. When the code
				// itself is not success, no dialog appears and the list stays empty.
				if(ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")) {
					Utils.getInstance().showAlertDialog(MyPageHistoryActivity.this, getString(R.string.msg_app_error_network_title), ntwk_result.network_result_msg, true);
				}else {
					// The same SC list is used for both modes; the adapter was given history_mode
					// when it was built.
					listAdapter.addItems(SC.getInstance().getAllGoldItems());
					listAdapter.notifyDataSetChanged();
				}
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
