/*
 * Shows a list of frequently asked questions fetched over the network and opens a tapped entry's
 * URL in the browser. onCreate builds the list and title, then starts DoGetFaQInfoTask. Its
 * background step calls NM, and back on the UI thread the result decides between an error dialog
 * and loading the entries that SC holds into the adapter. Item clicks read the adapter's FaQData
 * and hand its url to moveToDetailUrl.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.container.FaQData;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.elements.FaQListAdapter;

public class FaQActivity extends Activity {
	private static final String TAG = "FaQActivity";
	ListView faqList;
	FaQListAdapter listAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.getInstance().printLog(false, TAG, "[onCreate]");

		// Reuses the notice layout; initView looks up its listInfo and textTitle views and gives
		// it the FAQ title.
		setContentView(R.layout.activity_notice);

		initView();
		
		// 자주하는 질문 정보 요청
		(new DoGetFaQInfoTask()).execute();
	}
	
	private void initView()
	{
		faqList = (ListView)findViewById(R.id.listInfo);
		listAdapter = new FaQListAdapter(this);
		faqList.setAdapter(listAdapter);
		faqList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            	// position indexes the adapter, which holds only what onPostExecute added, so
            	// nothing is listed until the fetch succeeds.
            	FaQData faq = listAdapter.getItem(position);
            	moveToDetailUrl(faq.url);
            }
        });

		TextView textTitle = (TextView)findViewById(R.id.textTitle);
		Typeface koPub = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");
		textTitle.setTypeface(koPub);

		textTitle.setText("자주하는 질문(FAQ)");
	}
	
	/*
	 * 선택한 항목의 상세 URL을 브라우저로 연다
	 */	
	private void moveToDetailUrl(String url)
	{
		Utils.getInstance().printLog(false, TAG, "[moveToDetailUrl]" + url);
		// ACTION_VIEW lets the system pick the app that handles the URL's scheme.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url ));
		startActivity(intent);
	}
	
	// 자주하는 질문 정보 요청
	private class DoGetFaQInfoTask extends AsyncTask<String, Integer, Long> {

		/**
		 * Replaced by doInBackground on a worker thread and read by onPostExecute on the UI
		 * thread, which AsyncTask runs afterwards.
		 */
		private NetworkResult ntwk_result = new NetworkResult();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Long doInBackground(String... param) {

			// The Long result is always 0 and unused; onPostExecute judges the call only by
			// ntwk_result.
			ntwk_result = NM.getInstance().getFaQData();

			// 결과 리턴
			return 0L;
		}

		@Override
		protected void onPostExecute(Long result) {
			// 네트워크 결과 처리
			if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS)
			{
				// A success code still counts as failure when the message is non-empty and not
				// METHOD_SUCCESS, and that server message is shown as is.
				if((ntwk_result.network_result_msg.length() > 0)
					&& (!ntwk_result.network_result_msg.equals("METHOD_SUCCESS")))
				{
						Utils.getInstance().showAlertDialog(FaQActivity.this,
								getString(R.string.msg_app_error_network_title), ntwk_result.network_result_msg, true);
				}
				else
				{
					// 성공 처리
					listAdapter.addItems(SC.getInstance().getFaQData());
					listAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				// Any other code shows the generic network error string instead of the server
				// message.
				Utils.getInstance().showAlertDialog(FaQActivity.this,
						getString(R.string.msg_app_error_network_title), getString(R.string.main_msg_err_network), true);
			}
		}
	}
}
