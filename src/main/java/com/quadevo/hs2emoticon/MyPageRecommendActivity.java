/*
 * Shows the user's referral screen. It loads the list of people the user referred, counts those
 * whose point reaches Values.RECOM_POINT_4, subtracts the referrals already spent on rewards, and
 * enables each of three reward buttons only when the remaining count meets that button's
 * threshold. Loading runs as a chain of AsyncTasks: the referral list task fills the adapter and
 * recommendPeople, then starts the point task, which updates the count label and the buttons.
 * Reward buttons open a confirm dialog and then start an exchange task. The gold exchange
 * refreshes the points itself, while the item exchange opens RequestActivity for a result and the
 * refresh waits for onActivityResult. Every task reads its parsed data and status message from the
 * SC singleton after its NM call returns.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.common.Values;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.container.RecommendItem;
import com.quadevo.hs2emoticon.elements.RecommendListAdapter;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

import java.util.List;

public class MyPageRecommendActivity extends Activity {
    private static final String TAG = "MyPageRecommendActivity";

    ListView listRecommend;
    RecommendListAdapter listAdapter;

    TextView textPopupTopBar;
    TextView textRecommendPointLabel;
    TextView textRecommendPoint;
    Button btnRecommendClose;
    Button btnRecommendRequest10;
    Button btnRecommendRequest30;
    Button btnRecommendRequest50;
    Button btnRecommendShare;

    /**
     * Number of referred people whose point is at least Values.RECOM_POINT_4. It starts at 0 and
     * is only incremented in DoGetRecommendInfoTask, and the point task subtracts the used
     * referrals from it to get the spendable count.
     */
    int recommendPeople = 0;

    int DEFAULT_POPUP_TYPE = 0;
    /**
     * Passed as PopupType to PopupTextActivity for both completion popups.
     */
    int SMALL_POPUP_TYPE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.getInstance().printLog( false, TAG, "[onCreate]");
        // The layout must be set before initView, because findViewById only finds views in the
        // inflated layout and would return null otherwise.
        setContentView(R.layout.activity_mypage_recommend);

        initView();
        // Must follow initView, since it sets listeners on the button fields that initView
        // assigns.
        setBtnClickListener();

        // 보상을 위해 사용 가능한 추천인 정보 가져오기
        new DoGetRecommendInfoTask().execute();
    }

    //-- view initialize --!
    private void initView() {
        // The adapter starts empty and is filled later by DoGetRecommendInfoTask.
        listRecommend = (ListView)findViewById( R.id.listReceived );
        listAdapter = new RecommendListAdapter( this );
        listRecommend.setAdapter( listAdapter );

        textPopupTopBar = (TextView)findViewById( R.id.textPopupTopBar );
        textRecommendPointLabel = (TextView)findViewById( R.id.textRecommendPointLabel );
        textRecommendPoint = (TextView)findViewById( R.id.textRecommendPoint );

        btnRecommendClose = (Button)findViewById( R.id.btnRecommendClose );
        btnRecommendRequest10 = (Button)findViewById( R.id.btnRecommendRequest10 );
        btnRecommendRequest30 = (Button)findViewById( R.id.btnRecommendRequest30 );
        btnRecommendRequest50 = (Button)findViewById( R.id.btnRecommendRequest50 );
        btnRecommendShare = (Button)findViewById( R.id.btnRecommendShare );

        // A single typeface loaded from assets is shared by the title bar, point label, point
        // value and close button. The request and share buttons keep the default font.
        Typeface tf = Typeface.createFromAsset( getAssets(), "fonts/KoPubDotumBold.ttf" );
        textPopupTopBar.setTypeface( tf );
        textRecommendPointLabel.setTypeface( tf );
        textRecommendPoint.setTypeface( tf );
        btnRecommendClose.setTypeface(tf);
    }

    /**
     * Returns true when an installed package's name matches pkgName exactly. It walks the
     * installed-package list, logging each name, and stops at the first match, so an empty list or
     * no match gives false.
     */
    public boolean existApp( String pkgName ) {
        final PackageManager pkgMgr = getPackageManager();
        List<PackageInfo> appinfo = pkgMgr.getInstalledPackages( PackageManager.GET_UNINSTALLED_PACKAGES );
        boolean bInstalled = false;
        for( int i =0; i < appinfo.size(); i++ ) {
            PackageInfo pi = appinfo.get( i );
            String appname = pi.packageName;
            Log.d( "== app name ==", appname );
            // compareTo returns 0 only for identical strings, so this is an exact, case-sensitive
            // match.
            if( appname.compareTo( pkgName ) == 0 ) {
                bInstalled = true;
                break;
            }
        }

        return bInstalled;
    }

    private void setBtnClickListener() {
        // 카카오톡으로 추천하기
        btnRecommendShare.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // When the checked package is not installed, the tap does nothing and no message
                // is shown.
                if( existApp( "com.kakao.talk" ) ) {
                    // The shared text includes the current nickname from CM as the referrer name,
                    // followed by the store link.
                    String sendMsg = "그냥 막 나온당께~\n요 앱이 당첨확률 '진짜' 1위!\n다섯개의 상자 중 하나를 뽑으면 이모티콘이 팍팍~\n우리 이모티콘 뽑으러 가자!\n\n* 추천인 : "+CM.getInstance().getNickname()+"\nhttps://play.google.com/store/apps/details?hl=ko&id=com.quadevo.hs2emoticon";
                    Intent sendIntent = new Intent();
                    sendIntent.setAction( Intent.ACTION_SEND );
                    sendIntent.setType( "text/plain" );
                    sendIntent.putExtra( Intent.EXTRA_TEXT, sendMsg );
                    // The chooser lists every app that accepts plain text, not only the package
                    // checked above.
                    startActivity( Intent.createChooser( sendIntent, "Choose" ) );
                }
            }
        } );

        // 닫기
        btnRecommendClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Closing reports RESULT_OK to the caller, the same as the back key in onKeyDown.
                setResult( Activity.RESULT_OK );
                finish();
            }
        } );

        // 추천인 보상 신청 확인 다이얼로그
        btnRecommendRequest10.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // All three request buttons open the same confirm dialog and differ only in the
                // positive action. Nothing is sent to the server until the user confirms.
                android.app.AlertDialog.Builder alert = new AlertDialog.Builder( MyPageRecommendActivity.this );
                // [알림] 확인 버튼
                alert.setPositiveButton( getString( R.string.ok ),
                    new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int whichButton ) {
                            // The gold exchange takes a single argument, the number of referral
                            // points to spend, passed as a string.
                            dialog.dismiss();

                            // 10명 필요 추천인에 대한 서버 요청이므로 10이라는 값을 넘겨 실행한다.
                            new DoExchangeRewardGoldTask().execute( String.valueOf( Values.RECOM_POINT_1 ) );
                        }
                    } );

                //[알림] 취소 버튼
                alert.setNegativeButton( getString( R.string.cancel ),
                    new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int whichButton ) {
                            dialog.dismiss();
                        }
                    } );

                alert.setTitle( R.string.recommend_title );
                alert.setMessage( getString( R.string.recommend_reward_msg ) );

                alert.show();

            }
        } );

        // This button spends Values.RECOM_POINT_2 points for the item count
        // Values.ITEM_1st_NUMSTR. The item count must be a numeric string because
        // DoExchangeRewardTask parses it.
        btnRecommendRequest30.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                android.app.AlertDialog.Builder alert = new AlertDialog.Builder( MyPageRecommendActivity.this );
                // [알림] 확인 버튼
                alert.setPositiveButton( getString( R.string.ok ),
                    new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int whichButton ) {
                            dialog.dismiss();

                            // 50명 필요 추천인에 대한 서버 요청이므로 20, 50이라는 값을 넘겨 실행한다.
                            new DoExchangeRewardTask().execute( Values.ITEM_1st_NUMSTR, String.valueOf( Values.RECOM_POINT_2 ) );
                        }
                    } );

                //[알림] 취소 버튼
                alert.setNegativeButton( getString( R.string.cancel ),
                    new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int whichButton ) {
                            dialog.dismiss();
                        }
                    } );

                alert.setTitle( R.string.recommend_title );
                alert.setMessage( getString( R.string.recommend_reward_msg ) );

                alert.show();

            }
        } );

        // Same flow as the previous button, but with Values.ITEM_2nd_NUMSTR items for
        // Values.RECOM_POINT_3 points.
        btnRecommendRequest50.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                android.app.AlertDialog.Builder alert = new AlertDialog.Builder( MyPageRecommendActivity.this );
                // [알림] 확인 버튼
                alert.setPositiveButton( getString( R.string.ok ),
                    new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int whichButton ) {
                            dialog.dismiss();

                            // 90명 필요 추천인에 대한 서버 요청이므로 30, 90이라는 값을 넘겨 실행한다.
                            new DoExchangeRewardTask().execute( Values.ITEM_2nd_NUMSTR, String.valueOf( Values.RECOM_POINT_3 ) );
                        }
                    } );

                //[알림] 취소 버튼
                alert.setNegativeButton( getString( R.string.cancel ),
                    new DialogInterface.OnClickListener() {
                        public void onClick( DialogInterface dialog, int whichButton ) {
                            dialog.dismiss();
                        }
                    } );

                alert.setTitle( R.string.recommend_title );
                alert.setMessage( getString( R.string.recommend_reward_msg ) );

                alert.show();

            }
        } );
    }

    /**
     * Opens PopupTextActivity with the title, body and type under the extra keys PopupTitle,
     * PopupContent and PopupType, replacing the default transition with a fast fade in. It is not
     * started for a result, so nothing comes back here when it closes.
     */
    private void showPopupText( String title, String content, int popup_type ) {
        Utils.getInstance().printLog( false, TAG, "[showPopupText]" );
        Intent popup_text = new Intent( this, PopupTextActivity.class );
        popup_text.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        popup_text.putExtra( "PopupTitle", title );
        popup_text.putExtra( "PopupContent", content );
        popup_text.putExtra( "PopupType", popup_type );
        startActivity( popup_text );
        overridePendingTransition( R.anim.fast_fade_in, R.anim.no_anim );
    }

    /**
     * Request code for RequestActivity. onActivityResult matches on it both for the completion
     * popup and for the point refresh.
     */
    public static final int REQ_POPUP_RESULT_REQUEST = 2002;

    /**
     * moveToRequestActivity
     * 추천인이모티콘> 이모티콘 신청으로 이동
     *
     * @param : resultItem
     */
    private void moveToRequestActivity( int resultItem ) {
        Utils.getInstance().printLog( false, TAG, "[moveToRequestActivity]" );
        Intent popupRequest = new Intent( this, RequestActivity.class );
        // If a RequestActivity is already in the task, the activities above it are cleared and
        // that instance receives the intent instead of a new one being created. ResultItem carries
        // the item count granted by the exchange.
        popupRequest.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
        popupRequest.putExtra( "ResultItem", resultItem );

        startActivityForResult( popupRequest, REQ_POPUP_RESULT_REQUEST );
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        boolean ret;

        // Only the ACTION_DOWN of the back key is handled here, finishing with RESULT_OK like the
        // close button. Every other key or action goes to the default handling.
        if( event.getAction() == KeyEvent.ACTION_DOWN ) {
            if( keyCode == KeyEvent.KEYCODE_BACK ) {
                setResult( Activity.RESULT_OK );
                finish();
                ret = true;
            } else
                ret = super.onKeyDown( keyCode, event );
        } else
            ret = super.onKeyDown( keyCode, event );

        return ret;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        // Only RESULT_OK triggers the completion popup. The points were spent by the exchange
        // before RequestActivity opened, so they are refreshed whatever it returns.
        if( resultCode == Activity.RESULT_OK ) {
            switch( requestCode ) {
                // Any other request code with RESULT_OK is ignored.
                case REQ_POPUP_RESULT_REQUEST:
                    showPopupText( "이모티콘 신청완료", getString( R.string.request_complete ), SMALL_POPUP_TYPE );
                    break;
            }
        }
        if( requestCode == REQ_POPUP_RESULT_REQUEST ) {
            // 추천인 포인트 다시 가져오기
            new DoGetUserPointInfoTask().execute();
        }
    }

    /**
     * 추천인 포인트를 이용해 골드 보상을 받는 서비스 호출
     *
     * strData[0] : 사용될 추천인 포인트 값
     */
    private class DoExchangeRewardGoldTask extends AsyncTask< String, Integer, Long > {
        /**
         * Starts as an empty result and is replaced in doInBackground. onPostExecute reads it on
         * the UI thread after the call has returned.
         */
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
            // strData[0] is the point amount sent by the first request button's dialog. The call
            // blocks, which is why it runs on the background thread.
            ntwk_result = NM.getInstance().exchangeGoldUsingRecomPoint( strData[0] );

            return 0L;
        }

        @Override
        protected void onPostExecute( Long result ) {
            // There are three outcomes. A non-success code shows the generic network error. A
            // success code whose message is neither empty nor METHOD_SUCCESS shows that server
            // message. Otherwise SC.passMsg chooses between the completion popup and the
            // not-enough-points dialog.
            if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
                if( ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals( "METHOD_SUCCESS" ) ) {
                    Utils.getInstance().showAlertDialog( MyPageRecommendActivity.this, getString( R.string.msg_app_error_network_title ), ntwk_result.network_result_msg, false );
                } else {
                    // 추천인 포인트 교환 서비스 호출이 성공했다면..
                    if( SC.getInstance().passMsg.contains( "success" ) ) {
                        // Only the success branch clears SC.passValue and SC.passMsg.
                        showPopupText( "골드 신청완료", getString( R.string.request_gold_complete ), SMALL_POPUP_TYPE );
                        SC.getInstance().passValue = false;
                        SC.getInstance().passMsg = "";
                    } else if( SC.getInstance().passMsg.contains( "lack_of_point" ) ) {
                        // The points are reloaded after this dialog, after the success popup, and
                        // also when passMsg matches neither case, so the count and buttons follow
                        // the server.
                        Utils.getInstance().showAlertDialog( MyPageRecommendActivity.this, getString( R.string.recommend_title_err_point ), getString( R.string.recommend_msg_err_point ), false );
                    }

                    // 추천인 포인트 다시 가져오기
                    new DoGetUserPointInfoTask().execute();
                }
            } else {     // 네트워크 연결이 되어 있지 않습니다.
                Utils.getInstance().showAlertDialog( MyPageRecommendActivity.this, getString( R.string.msg_app_error_network_title ), getString( R.string.main_msg_err_network ), false );
            }
        }
    }

    /**
     * 추천인 포인트를 이용해 추천인 이모티콘을 받는 서비스 호출
     *
     * strData[0] : 아이템 수, strData[1] : 사용될 추천인 포인트 값
     */
    private class DoExchangeRewardTask extends AsyncTask< String, Integer, Long > {
        /**
         * Default item count. It is overwritten in doInBackground by the parsed first argument
         * before onPostExecute reads it.
         */
        int item_num = 10;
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
            // Parsing runs before the network call, so a non-numeric item count throws
            // NumberFormatException on the background thread and no exchange request is sent.
            item_num = Integer.parseInt( strData[0] );
            // strData[1] is the point amount. Both values are sent as the strings they were given
            // as.
            ntwk_result = NM.getInstance().exchangeItemUsingRecomPoint( strData[0], strData[1] );

            return 0L;
        }

        @Override
        protected void onPostExecute( Long result ) {
            // Unlike the gold task, no point refresh starts here. It happens in onActivityResult
            // when RequestActivity returns.
            if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
                // Same outcome handling as the gold task, except that success moves on to
                // RequestActivity with item_num instead of showing a popup.
                if( ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals( "METHOD_SUCCESS" ) ) {
                    Utils.getInstance().showAlertDialog( MyPageRecommendActivity.this, getString( R.string.msg_app_error_network_title ), ntwk_result.network_result_msg, false );
                } else {
                    // 추천인 포인트 교환 서비스 호출이 성공했다면..
                    if( SC.getInstance().passMsg.contains( "success" ) ) {
                        // 이모티콘 신청 화면으로 이동
                        moveToRequestActivity( item_num );
                        // The shared status is cleared only after RequestActivity has been
                        // launched.
                        SC.getInstance().passValue = false;
                        SC.getInstance().passMsg = "";
                    } else if( SC.getInstance().passMsg.contains( "lack_of_point" ) ) {
                        Utils.getInstance().showAlertDialog( MyPageRecommendActivity.this, getString( R.string.recommend_title_err_point ), getString( R.string.recommend_msg_err_point ), false );
                    }
                }
            } else {     // 네트워크 연결이 되어 있지 않습니다.
                Utils.getInstance().showAlertDialog( MyPageRecommendActivity.this, getString( R.string.msg_app_error_network_title ), getString( R.string.main_msg_err_network ), false );
            }
        }
    }

    /**
     * doGetRecommendInfoTask
     * 추천인 정보 가져오기 서비스 호출, 성공하면 추천인 포인트 가져오기 서비스 호출
     */
    private class DoGetRecommendInfoTask extends AsyncTask< String, Integer, Long > {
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
            // Fetches the referral list. The parsed items are read from SC in onPostExecute.
            ntwk_result = NM.getInstance().getRecommendData();

            return 0L;
        }

        @Override
        protected void onPostExecute( Long result ) {
            // A non-success code shows no dialog, leaves the list empty and does not start the
            // point task, so the point label is not updated.
            if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
                if( ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals( "METHOD_SUCCESS" ) ) {
                    Utils.getInstance().showAlertDialog( MyPageRecommendActivity.this, getString( R.string.msg_app_error_network_title ), ntwk_result.network_result_msg, true );
                } else {
                    // addItems receives SC's full referral list, and notifyDataSetChanged makes
                    // the list view redraw with it.
                    listAdapter.addItems( SC.getInstance().getAllRecommendItems() );
                    listAdapter.notifyDataSetChanged();

                    // SC에 이미 가져와서 담겨 있는 정보를 활용해 300점이상 받는 사람 숫자를 알아낸다.
                    for( int idx = 0; idx < SC.getInstance().getAllRecommendItems().size(); idx++ ) {
                        RecommendItem rItem = SC.getInstance().getAllRecommendItems().get( idx );
                        // 300점이 넘으면 유효한 추천인으로 포함시킨다.
                        if( rItem.point >= Values.RECOM_POINT_4 ) {
                            // The comparison is >=, so an item whose point equals
                            // Values.RECOM_POINT_4 counts. For example, three qualifying items out
                            // of five make recommendPeople 3. The point task starts only after
                            // this loop, so it always sees the final count.
                            recommendPeople++;
                        }
                    }

                    // 추천인 포인트 가져오기 및 view update!
                    new DoGetUserPointInfoTask().execute();
                }
            }
        }
    }

    /**
     * Fetches the user's point info, turns it into the spendable referral count shown on screen,
     * and enables or disables each request button against its threshold. It is started after the
     * referral list loads, after a gold exchange, and when RequestActivity returns.
     */
    private class DoGetUserPointInfoTask extends AsyncTask< String, Integer, Long > {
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
            // The parsed info, including used_recommends, is read back from SC in onPostExecute.
            ntwk_result = NM.getInstance().getUserPointInfo();

            return 0L;
        }

        @Override
        protected void onPostExecute( Long result ) {
            if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
                if( ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals( "METHOD_SUCCESS" ) ) {
                    Utils.getInstance().showAlertDialog( MyPageRecommendActivity.this, getString( R.string.msg_app_error_network_title ), ntwk_result.network_result_msg, true );
                } else {
                    // Spendable count is qualifying referrals minus referrals already used. For
                    // example, 7 qualifying and 4 used gives 3, displayed as "3명".
                    int cur_point = recommendPeople - SC.getInstance().getUserPointInfo().used_recommends;
                    textRecommendPoint.setText( cur_point + "명" );

                    // Each button compares the same cur_point with its own threshold. With
                    // cur_point 3, a threshold of 3 enables the button and one of 4 disables it,
                    // and a negative count disables all three.
                    if( cur_point < Values.RECOM_POINT_1 ) {
                        // 버튼 비활성화
                        btnRecommendRequest10.setBackgroundResource( R.drawable.recommend_me_request_button_disable );
                        // setClickable(false) keeps taps from reaching the listener, while the
                        // background swap only changes the look. setOnClickListener made the
                        // buttons clickable, so they stay tappable until this task first
                        // completes.
                        btnRecommendRequest10.setClickable( false );
                    } else {
                        // 버튼 원래상태로
                        btnRecommendRequest10.setBackgroundResource( R.drawable.btn_recommend_request );
                        btnRecommendRequest10.setClickable( true );
                    }

                    if( cur_point < Values.RECOM_POINT_2 ) {
                        // 버튼 비활성화
                        btnRecommendRequest30.setBackgroundResource( R.drawable.recommend_me_request_button_disable );
                        btnRecommendRequest30.setClickable( false );
                    } else {
                        // 버튼 원래상태로
                        btnRecommendRequest30.setBackgroundResource( R.drawable.btn_recommend_request );
                        btnRecommendRequest30.setClickable( true );
                    }

                    if( cur_point < Values.RECOM_POINT_3 ) {
                        // 버튼 비활성화
                        btnRecommendRequest50.setBackgroundResource( R.drawable.recommend_me_request_button_disable );
                        btnRecommendRequest50.setClickable( false );
                    } else {
                        // 버튼 원래상태로
                        btnRecommendRequest50.setBackgroundResource( R.drawable.btn_recommend_request );
                        btnRecommendRequest50.setClickable( true );
                    }
                }
            } else {
                Utils.getInstance().showAlertDialog( MyPageRecommendActivity.this, getString( R.string.msg_app_error_network_title ), getString( R.string.main_msg_err_network ), true );
            }
        }
    }
}
