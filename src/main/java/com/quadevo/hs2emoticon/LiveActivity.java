/*
 * Shows live activity figures by chaining two background requests whose results pass through the
 * SC singleton. onCreate clears SC's live data and requests totals for yesterday's date. When that
 * request succeeds, the screen shows yesterday's and today's counts from SC and then requests live
 * contents from a timestamp 24 hours earlier. When that request succeeds, SC's live data is
 * appended to the list adapter. A success code carrying a message other than empty or
 * "METHOD_SUCCESS" shows an alert, and any other code shows nothing.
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
import com.quadevo.hs2emoticon.elements.LiveListAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiveActivity extends Activity {

    ListView liveList;
    LiveListAdapter listAdapter;

    TextView textLiveYesterday;
    TextView textLiveToday;
    Button btnLiveClose;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_live );

        initView();

        // SC's live list is cleared before this screen's requests run, so the list it later hands
        // to the adapter does not carry entries from an earlier visit.
        SC.getInstance().resetLiveData();

        Date cur_date = new Date();
        // 86400000 ms is 24 × 60 × 60 × 1000, one day. Subtracting it from now gives the same
        // clock time one day earlier.
        long day = 86400000L;
        Date yesterday = new Date(cur_date.getTime() - day);

        // Day precision only, in the default locale and time zone, so the totals request
        // identifies a whole day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        String strYesterday = sdf.format(yesterday);
        new DoGetTotalItemDataTask().execute(strYesterday);
    }

    public void initView() {
        liveList = (ListView) findViewById(R.id.listReceived);
        listAdapter = new LiveListAdapter( this );
        liveList.setAdapter( listAdapter );

        TextView textTitle = (TextView) findViewById(R.id.textLiveTopBar);
        textLiveYesterday = (TextView) findViewById(R.id.textLiveYesterday);
        textLiveToday = (TextView) findViewById(R.id.textLiveToday);
        btnLiveClose = (Button) findViewById(R.id.btnLiveClose);

        // set font
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/KoPubDotumBold.ttf");
        textTitle.setTypeface(typeface);
        textLiveYesterday.setTypeface(typeface);
        textLiveToday.setTypeface(typeface);
        btnLiveClose.setTypeface(typeface);

        btnLiveClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
    }

    private class DoGetTotalItemDataTask extends AsyncTask<String, Integer, Long> {

        /**
         * The request's result replaces this object in doInBackground, and onPostExecute reads it
         * on the UI thread.
         */
        private NetworkResult ntwk_result = new NetworkResult();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate( Integer... progress ) {
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Long doInBackground( String... strData ) {
            ntwk_result = NM.getInstance().getTotalItem(strData[0]);
            return 0L;
        }

        @Override
        protected void onPostExecute( Long result ) {
            // Three outcomes are possible. A non-success code does nothing, and a success code
            // with a real message shows that message. A success code with an empty message or
            // "METHOD_SUCCESS" shows the counts and starts the next request.
            if (ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
                if( ntwk_result.network_result_msg.length() > 0
                        && !ntwk_result.network_result_msg.equals( "METHOD_SUCCESS" ) ) {
                    Utils.getInstance().showAlertDialog(
                            LiveActivity.this,
                            getString(R.string.msg_app_error_network_title),
                            ntwk_result.network_result_msg,
                            true
                    );
                } else {
                    // The counts are whatever SC holds once getTotalItem has returned. This class
                    // never sets them itself.
                    textLiveYesterday.setText( String.valueOf(SC.getInstance().yesterday_num) + " c" );
                    textLiveToday.setText( String.valueOf(SC.getInstance().today_num) + " c" );

                    Date cur_date = new Date();
                    long day = 86400000L;
                    Date yesterday = new Date(cur_date.getTime() - day);

                    // The time is recomputed when this task completes rather than reused from
                    // onCreate. It carries seconds precision, unlike the day-only string used for
                    // totals.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                    String strYesterday = sdf.format(yesterday);
                    // Live contents are requested only after the totals succeed, so a failed
                    // totals request leaves the list empty.
                    new DoGetLiveDataTask().execute(strYesterday);
                }
            }
        }
    }

    /**
     * Second request in the chain: fetches live contents from the given timestamp and fills the
     * list on success.
     */
    private class DoGetLiveDataTask extends AsyncTask<String, Integer, Long> {

        private NetworkResult ntwk_result = new NetworkResult();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate( Integer... progress ) {
        }

        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Long doInBackground( String... strData ) {

            ntwk_result = NM.getInstance().getLiveContents(strData[0]);

            return 0L;
        }

        @Override
        protected void onPostExecute( Long result ) {

            if (ntwk_result.getCodeToInt() == NM.ERR_SUCCESS) {
                if (ntwk_result.network_result_msg.length()>0
                        && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")) {
                    Utils.getInstance().showAlertDialog(
                            LiveActivity.this,
                            getString(R.string.msg_app_error_network_title),
                            ntwk_result.network_result_msg,
                            true
                    );

                } else {

                    //DATA를 가져옴
                    listAdapter.addItems(SC.getInstance().getLiveData());
                    // The adapter is told its data changed after items are added, so the ListView
                    // redraws with the new rows.
                    listAdapter.notifyDataSetChanged();

                }
            }
        }
    }
}
