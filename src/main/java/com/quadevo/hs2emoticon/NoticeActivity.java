/*
 * Loads the notice list when the screen is created and shows it; tapping a row opens that notice's
 * url in whatever app handles ACTION_VIEW. DoGetNoticeInfoTask makes the network call off the UI
 * thread, then either fills the adapter from the notices held by the SC singleton or shows an
 * error dialog.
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
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.container.NoticeData;
import com.quadevo.hs2emoticon.elements.NoticeListAdapter;

public class NoticeActivity extends Activity {
    private static final String TAG = "NoticeActivity";

    ListView noticeList;
    NoticeListAdapter listAdapter;
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );


        Utils.getInstance().printLog( false, TAG, "[onCreate]" );
        // The layout must be set before initView looks up listInfo and textTitle.
        setContentView( R.layout.activity_notice );

        initView();

        // 공지사항 정보 가져오기
        new DoGetNoticeInfoTask().execute();
    }

    private void initView() {
        noticeList = (ListView)findViewById( R.id.listInfo );
        listAdapter = new NoticeListAdapter( this );
        noticeList.setAdapter( listAdapter );

        noticeList.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from the adapter by position, so it relies on the adapter
                // holding the same items the list shows.
                NoticeData notice = listAdapter.getItem(position);
                moveToDetailUrl(notice.url);
            }
        } );

        TextView textTitle = (TextView)findViewById(R.id.textTitle);
        Typeface tf = Typeface.createFromAsset( getAssets(), "fonts/KoPubDotumBold.ttf" );
        textTitle.setTypeface(tf);
    }

    private void moveToDetailUrl( String url ) {
        Utils.getInstance().printLog( false, TAG, "[moveToDetailUrl]" + url );
        // Uri.parse does not validate the url. If no installed app handles the resulting
        // ACTION_VIEW intent, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * DoGetNoticeInfoTask
     * 공지사항 정보 가져오기 서비스 호출, 성공하면 목록 갱신
     */
    private class DoGetNoticeInfoTask extends AsyncTask< String, Integer, Long > {
        private NetworkResult ntwk_result = new NetworkResult();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate( Integer... progress ) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Long doInBackground( String... strData ) {
            // Fetches notices. The parsed list is read from SC after this returns.
            ntwk_result = NM.getInstance().getNoticeData();

            return 0L;
        }

        @Override
        protected void onPostExecute( Long result ) {
            // A non-success code shows the generic network error. A success code whose message is
            // neither empty nor METHOD_SUCCESS shows that message. Otherwise the adapter is
            // filled.
            if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
                if( ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals( "METHOD_SUCCESS" ) ) {
                    Utils.getInstance().showAlertDialog( NoticeActivity.this, getString( R.string.msg_app_error_network_title ), ntwk_result.network_result_msg, true );
                } else {
                    // addItems takes SC's notice list, and notifyDataSetChanged redraws the list
                    // with it.
                    listAdapter.addItems( SC.getInstance().getNoticeData() );
                    listAdapter.notifyDataSetChanged();
                }
            } else {
                Utils.getInstance().showAlertDialog( NoticeActivity.this, getString( R.string.msg_app_error_network_title ), getString( R.string.main_msg_err_network ), true );
            }
        }
    }
}
