/*
 * Shows the user's nickname, gold, item-piece gauge, Kakao account state and a list of won items,
 * and routes taps on those items to popups. onCreate fills the header from CM and from point info
 * cached in SC, fetching it with DoGetUserPointInfoTask only when SC has none, and always starts
 * DoGetUserKakaoInfoTask. That task chains DoGetInventoryDataInfoTask on success, so the item list
 * loads only after the Kakao info arrives. Each task calls NM off the UI thread and on success
 * copies the data SC then holds into the views. An OK result under either request code reloads the
 * list.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.common.Values;
import com.quadevo.hs2emoticon.container.InventoryItem;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.elements.ItemListAdapter;
import com.quadevo.hs2emoticon.elements.ItemListener;
import com.quadevo.hs2emoticon.subactivity.PopupErrorActivity;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

public class InventoryActivity extends Activity {
	
	private static final String TAG = "InventoryActivity";
	/**
	 * Request code for the error popup; onActivityResult reloads the list when it returns
	 * RESULT_OK.
	 */
	static final int REQ_POPUP_ERROR = 1010;
	
	Button btnInventoryKakao; 
	
	TextView textNickname;
	TextView textCurrentGold;
	TextView textCurrentItem;
	TextView textInventoryKakaoID;
	TextView textInventoryKakaoStateLabel1;
	TextView textInventoryKakaoState;
	TextView textInventoryKakaoStateLabel2;
	
	// 프로그레스바 관련 
	ImageView imgItemGage;
	/**
	 * Full-size gauge image and its size, set in initView and read by applyProgressBar, so
	 * initView must run before any gauge update.
	 */
	Bitmap itemPieceBitmap;
	int itemPieceWidth;
	int itemPieceHeight;
	
	// 리스트뷰 관련			
	ListView itemList;
	ItemListAdapter listAdapter;
	
	/* 팝업관련 */
	int SMALL_POPUP_TYPE = 1;
	
	/**
	 * Handled in onActivityResult like REQ_POPUP_ERROR: an OK result under this code reloads the
	 * list.
	 */
	public static final int REQ_POPUP_RESULT_REQUEST = 2002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Utils.getInstance().printLog(false, TAG, "[onCreate]");
			
		setContentView(R.layout.activity_inventory);
		
		// initView must come before the text and gauge updates below, since it finds the views and
		// decodes the gauge bitmap they use.
		initView();
		setBtnClickListener();

		// 사용자정보 표시
		textNickname.setText(CM.getInstance().getNickname());

		if (SC.getInstance().getUserPointInfo() != null) {
			// 이미 있다면, 이것을 활용 
			textCurrentGold.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_gold));
			// The count is shown as current pieces over Values.ITEMPIECE_MAX_NUM, the same form
			// the point task uses after a fetch.
			textCurrentItem.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_item_piece)+ "/"+ Values.ITEMPIECE_MAX_NUM);

			applyProgressBar(SC.getInstance().getUserPointInfo().cur_item_piece);
		}else {
			(new DoGetUserPointInfoTask()).execute();
		}		
		// 카카오 정보 요청
		(new DoGetUserKakaoInfoTask()).execute();			
	}
	
	/*
	 * 프로그레스바 적용( 이미지 폭을 조절한다.)
	 */
	public void applyProgressBar(float curItemNum)
	{
		// Counts above the maximum are clamped so the gauge never grows past the bitmap's full
		// width; counts at or below zero are left to the width check below.
		if ( curItemNum > Values.ITEMPIECE_MAX_NUM ) 
			curItemNum = Values.ITEMPIECE_MAX_NUM;
		
		// curItemNum is a float, so the ratio is not cut to an integer: with a 300 px gauge and a
		// maximum of 20, 5 pieces give 300 * 0.25 = 75 px, and 25 pieces clamp to 300 px.
		int gage_width = (int) ( itemPieceWidth * (curItemNum/Values.ITEMPIECE_MAX_NUM) );
		// createScaledBitmap rejects a width of zero or less, so 0 pieces, which give 0 px, still
		// draw a 1 px sliver.
		if(gage_width <= 0)
			gage_width = 1;
		
		// Only the scaled copy is shown; itemPieceBitmap, itemPieceWidth and itemPieceHeight keep the
		// gauge decoded in initView, so each redraw scales the full gauge.
		imgItemGage.setImageBitmap(Bitmap.createScaledBitmap(itemPieceBitmap, gage_width, itemPieceHeight, true));
	}
	private void initView()
	{
		// The adapter's listener field is set right after, so item selections reach the popups
		// below.
		itemList = (ListView)findViewById(R.id.itemList);
		listAdapter = new ItemListAdapter(this);
		itemList.setAdapter(listAdapter);
		
		/*
		 * 항목 선택 시 상태에 따라 팝업을 띄우거나 복구요청화면으로 이동한다.
		 */
		listAdapter.listener = new ItemListener() {
			
			@Override
			public void onSelectedItem(InventoryItem data) {
	                
	                // The item type serves as both the popup title and the first content line.
	                String title = data.item_type;
	                String content = "[당첨방법] " + data.item_type
	                		+ "\n[당첨갯수] " + data.item_num + "c" +   "\n[처리상태] " +  data.state +"\n[신청일자] " +  data.request_date +"\n[메세지] " +  data.msg ;
	                
	                // A state containing "오류" opens the error popup, whose complete button asks
	                // for recovery; its result returns under REQ_POPUP_ERROR. data.state must not be
	                // null here.
	                if ( data.state.contains("오류")) {
		                // 오류발견은 복구신청이다.
	                	showPopupError(title, content, data.request_date);
	                	}
	                else
	                {
		                // 팝업으로 간단히 보여준다.
		                showPopupText(title, content, SMALL_POPUP_TYPE);
	                }
			}
		};
		
		// These view lookups must precede any setText in onCreate or in the tasks' onPostExecute.
		btnInventoryKakao = (Button)findViewById(R.id.btnInventoryKakao);
		
		textNickname = (TextView)findViewById(R.id.textNickname);
		textCurrentGold = (TextView)findViewById(R.id.textCurrentGold);
		textCurrentItem = (TextView)findViewById(R.id.textCurrentItem);
		textInventoryKakaoID = (TextView)findViewById(R.id.textInventoryKakaoID);
		textInventoryKakaoStateLabel1 = (TextView)findViewById(R.id.textInventoryKakaoStateLabel1);
		textInventoryKakaoState = (TextView)findViewById(R.id.textInventoryKakaoState);
		textInventoryKakaoStateLabel2 = (TextView)findViewById(R.id.textInventoryKakaoStateLabel2);
		
		// One typeface loaded from assets is shared by all seven text views.
		Typeface koPub = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");
		textNickname.setTypeface(koPub);
		textCurrentGold.setTypeface(koPub);
		textCurrentItem.setTypeface(koPub);
		textInventoryKakaoID.setTypeface(koPub);
		textInventoryKakaoStateLabel1.setTypeface(koPub);
		textInventoryKakaoState.setTypeface(koPub);
		textInventoryKakaoStateLabel2.setTypeface(koPub);
		
		// 프로그레스바 
		imgItemGage = (ImageView)findViewById(R.id.imgItemGage);
		// Decoded once here; applyProgressBar scales this bitmap on every update.
		itemPieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_item_piece_gage);
		itemPieceWidth = itemPieceBitmap.getWidth();
		itemPieceHeight = itemPieceBitmap.getHeight();
	}
	
	private void setBtnClickListener()
	{
		btnInventoryKakao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moveToInventoryKakaoActivity();
			}
		});
	}
		
	/*
	 * 복구요청화면으로 이동
	 */	
	private void moveToRequestActivity(int resultItem){
		Utils.getInstance().printLog(false, TAG, "[moveToRequestActivity]");
		Intent intent = new Intent(this, RequestActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("ResultItem", resultItem);
		startActivityForResult(intent, REQ_POPUP_RESULT_REQUEST  );
	}
	
	/*
	 * 카카오 화면으로 이동
	 */
	private void moveToInventoryKakaoActivity(){
		Utils.getInstance().printLog(false, TAG, "[moveToInventoryKakaoActivity]");
		// CLEAR_TOP with SINGLE_TOP reuses an InventoryKakaoActivity already in the task instead
		// of starting another copy.
		Intent intent = new Intent(this, InventoryKakaoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}
	
	/*
	 * 팝업 창 띄우기
	 */
    private void showPopupText(String title, String content,int type) {

        Utils.getInstance().printLog(false, TAG, "[showPopupText]");
    	Intent intent = new Intent(this, PopupTextActivity.class);
    	// Started without a result, so closing this popup never reloads the list.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
    	intent.putExtra("PopupTitle", title);
    	intent.putExtra("PopupContent", content);
    	// SMALL_POPUP_TYPE is the only type this class passes.
    	intent.putExtra("PopupType", type );
    	startActivity(intent);
    	// Called right after starting the activity so the popup fades in instead of using the
    	// default transition.
    	overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim );
    }
	/*
	 * 팝업 창 띄우기( 오류 복구 )
	 */
    private void showPopupError(String title, String content, String request_date)
    {
        Utils.getInstance().printLog(false, TAG, "[showPopupError]");
    	Intent intent = new Intent(this, PopupErrorActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | 
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
    	intent.putExtra("PopupTitle", title);
    	intent.putExtra("PopupContent", content);
    	intent.putExtra("PopupRequestDate", request_date );
    	startActivityForResult(intent,REQ_POPUP_ERROR );
    	overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim );
    }
    
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Utils.getInstance().printLog(false, TAG, "[onActivityResult] requestCode : " + requestCode);
    	
        // Any result other than RESULT_OK, such as a cancelled popup, leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
	            // Both request codes fall through to the same reload, which clears the adapter
	            // before refilling it.
	            case REQ_POPUP_ERROR:
	            case REQ_POPUP_RESULT_REQUEST:
	            {    	
	        		(new DoGetInventoryDataInfoTask()).execute();
	            }
	            break;
	            // Other request codes are ignored.
	            default:
	            {
	            	
	            }
	            break;
            }
        }
    }
	
	// 유저 보유정보 요청
	private class DoGetUserPointInfoTask extends AsyncTask<String, Integer, Long> 
	{
		/**
		 * Replaced by doInBackground on a worker thread and read by onPostExecute on the UI
		 * thread, which AsyncTask runs afterwards.
		 */
		private NetworkResult ntwk_result = new NetworkResult();
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
        protected void onProgressUpdate(Integer... values) 
        {
        }

		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
		}

		@Override
		protected Long doInBackground(String... param) {
			
			// Returns 0 regardless; onPostExecute judges the call only by ntwk_result.
			ntwk_result = NM.getInstance().getUserPointInfo();
			
			// 결과 리턴
			return 0L;
		}

		@Override
		protected void onPostExecute(Long result) 
		{
			// 네트워크 결과 처리
			if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS)
			{
				// As in the other tasks, a non-empty message other than METHOD_SUCCESS counts as a
				// server error even with a success code, and is shown as is.
				if((ntwk_result.network_result_msg.length() > 0)
					&& (!ntwk_result.network_result_msg.equals("METHOD_SUCCESS")))
				{
						Utils.getInstance().showAlertDialog(InventoryActivity.this,
								getString(R.string.msg_app_error_network_title), ntwk_result.network_result_msg, true);
				}
				else
				{
					// 요청 성공처리
					textCurrentGold.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_gold));
					textCurrentItem.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_item_piece)+ "/"+ Values.ITEMPIECE_MAX_NUM);
					
					applyProgressBar(SC.getInstance().getUserPointInfo().cur_item_piece);
				}
			}
			else
			{
				// A failing code shows the generic network error string rather than the server
				// message.
				Utils.getInstance().showAlertDialog(InventoryActivity.this,
						getString(R.string.msg_app_error_network_title), getString(R.string.main_msg_err_network), true);
			}
		}
	}
	
	// 유저 카카오 정보 요청
	private class DoGetUserKakaoInfoTask extends AsyncTask<String, Integer, Long> 
	{
		private NetworkResult ntwk_result = new NetworkResult();
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
        protected void onProgressUpdate(Integer... values) 
        {
        }

		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
		}

		@Override
		protected Long doInBackground(String... param) {
			
			ntwk_result = NM.getInstance().getUserKakaoInfo();
			
			// 결과 리턴
			return 0L;
		}

		@Override
		protected void onPostExecute(Long result) 
		{
			// 네트워크 결과 처리
			if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS)
			{
				if((ntwk_result.network_result_msg.length() > 0)
					&& (!ntwk_result.network_result_msg.equals("METHOD_SUCCESS")))
				{
						Utils.getInstance().showAlertDialog(InventoryActivity.this,
								getString(R.string.msg_app_error_network_title), ntwk_result.network_result_msg, true);
				}
				else
				{
					// 요청 성공처리
					textInventoryKakaoID.setText(SC.getInstance().kakao_id);
					textInventoryKakaoState.setText(SC.getInstance().kakao_state);
					
					// Only an exact match with "정상" turns the state blue; any other state,
					// including an empty one, shows red.
					if ( SC.getInstance().kakao_state.contentEquals("정상" ))
						textInventoryKakaoState.setTextColor(Color.BLUE);
					else
						textInventoryKakaoState.setTextColor(Color.RED);
					
					// 당첨 리스트 가져오기
					(new DoGetInventoryDataInfoTask()).execute();
				}
			}
			else
			{
				// On failure the item list request is never started, so the list stays empty.
				Utils.getInstance().showAlertDialog(InventoryActivity.this,
						getString(R.string.msg_app_error_network_title), getString(R.string.main_msg_err_network), true);
			}
		}
	}
	
	// 당첨 목록 요청
	private class DoGetInventoryDataInfoTask extends AsyncTask<String, Integer, Long> 
	{
		private NetworkResult ntwk_result = new NetworkResult();
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
		}

		@Override
        protected void onProgressUpdate(Integer... values) 
        {
        }

		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
		}

		@Override
		protected Long doInBackground(String... param) {
			
			ntwk_result = NM.getInstance().getInventoryData();
			
			// 결과 리턴
			return 0L;
		}

		@Override
		protected void onPostExecute(Long result) 
		{
			// 네트워크 결과 처리
			if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS)
			{
				if((ntwk_result.network_result_msg.length() > 0)
					&& (!ntwk_result.network_result_msg.equals("METHOD_SUCCESS")))
				{
						Utils.getInstance().showAlertDialog(InventoryActivity.this,
								getString(R.string.msg_app_error_network_title), ntwk_result.network_result_msg, true);
				}
				else
				{
					// Clearing first keeps a reload from onActivityResult from appending copies of
					// the entries already shown.
					listAdapter.clear();
					listAdapter.addItems(SC.getInstance().getInventoryData());
					listAdapter.notifyDataSetChanged();
				}
			}
			else
			{
				Utils.getInstance().showAlertDialog(InventoryActivity.this,
						getString(R.string.msg_app_error_network_title), getString(R.string.main_msg_err_network), true);
			}
		}
	}
}
