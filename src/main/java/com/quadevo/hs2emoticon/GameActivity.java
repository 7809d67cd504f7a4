/*
 * Runs a box-opening game screen with two modes: five small boxes or twelve large boxes. The
 * player toggles a subset of boxes, and each selection is checked against a per-mode limit and
 * against the gold in SC.getInstance().getUserPointInfo(). Confirming the Open button locks input
 * through isPlayGame, darkens the unselected boxes and starts DoGetResultBoxTask, whose reply
 * picks one winning box number from SC.getInstance().passValue via getPassNum or getPassNum55.
 * openComplete then sets every result image and hands off to the handler-driven runnable, which
 * reveals the boxes one per tick and finally calls showPopupResult. onActivityResult chains the
 * result, request and share popups and ends in initGameActivity, which refetches points and clears
 * the board for the next round.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.common.Values;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.subactivity.PopupResultActivity;
import com.quadevo.hs2emoticon.subactivity.PopupShareActivity;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;

/**
 * Selection state is kept as one boolean per box rather than an array, so every switch and
 * if-chain below maps box number N to field N by hand; adding or removing a box means extending
 * each of those chains, the reveal runnable and openAnimation together.
 */
public class GameActivity extends Activity {
	private static final String TAG = "GameActivity";
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to pick the next
	 * step, and REQ_POPUP_RESULT_COMPLETE is shared by the text popup and the share popup.
	 */
	final static int REQ_POPUP_RESULT_WIN = 1001;
	final static int REQ_POPUP_RESULT_LOSE = 1002;
	final static int REQ_POPUP_RESULT_REQUEST = 1003;
	final static int REQ_POPUP_RESULT_COMPLETE = 1004;
	
	/**
	 * The mode value is also sent as the third argument of getResultOpenBox, so these numbers
	 * matter outside this class.
	 */
	final static int GAME_MODE_1st = 1;
	final static int GAME_MODE_2nd = 2;
	
	/**
	 * game_mode decides which box set every click, reset, reveal and animation routine touches; it
	 * only changes while isPlayGame is false.
	 */
	int game_mode = GAME_MODE_1st;
	/**
	 * Number of boxes currently selected in the active mode; each toggle moves it by one, and it
	 * drives the gold preview, the percentage label, the cost sent to the server and the range of
	 * the random pick.
	 */
	int total_selected = 0;
	/**
	 * True from the Open confirmation until the result popup is shown or the server refuses the
	 * open; every box and mode handler does nothing while it is set.
	 */
	boolean isPlayGame = false;
	
	TextView textNickname, textCurrentGold, textCurrentItem, textPercentage;
	Button btnGameOpenBox, btnGameItem1st, btnGameItem2nd;
	
	RelativeLayout layoutGameBoxs;
	Button btnSBox1,btnSBox2,btnSBox3,btnSBox4,btnSBox5;
	/**
	 * One flag per small box, true when that box is selected; read by getPassNum,
	 * changeBlackToOpen and openComplete.
	 */
	boolean isSelected1st_1, isSelected1st_2, isSelected1st_3, isSelected1st_4, isSelected1st_5;
	ImageView imgResultSBox1,imgResultSBox2,imgResultSBox3,imgResultSBox4,imgResultSBox5;
	
	RelativeLayout layoutGameBoxs2nd;
	Button btnLBox1,btnLBox2,btnLBox3,btnLBox4,btnLBox5,btnLBox6,btnLBox7,btnLBox8,btnLBox9,btnLBox10,btnLBox11,btnLBox12;
	/**
	 * One flag per large box, used the same way by getPassNum55 and the large-box branches.
	 */
	boolean isSelected2nd_1, isSelected2nd_2, isSelected2nd_3, isSelected2nd_4, isSelected2nd_5, isSelected2nd_6;
	boolean isSelected2nd_7, isSelected2nd_8, isSelected2nd_9, isSelected2nd_10, isSelected2nd_11, isSelected2nd_12;
	ImageView imgResultLBox1,imgResultLBox2,imgResultLBox3,imgResultLBox4,imgResultLBox5,imgResultLBox6;
	ImageView imgResultLBox7,imgResultLBox8,imgResultLBox9,imgResultLBox10,imgResultLBox11,imgResultLBox12;
	
	/**
	 * Gauge view whose bitmap applyProgressBar replaces with a horizontally scaled copy of
	 * itemPieceBitmap.
	 */
	ImageView imgItemGage;
	/**
	 * Full size of the gauge bitmap, read once in initView; applyProgressBar scales against this
	 * width and keeps this height.
	 */
	int itemPieceWidth;
    int itemPieceHeight;
    Bitmap itemPieceBitmap;
    
    int DEFAULT_POPUP_TYPE = 0;
    int SMALL_POPUP_TYPE = 1;
    /**
     * Number of the box the reveal runnable opened last; openAnimation reads it to know which
     * image to show, and initGameActivity resets it to 0 so the next reveal starts at box 1.
     */
    int processBoxNum = 0;
    
    /**
     * Current sound player, or null once playback has finished and its completion listener
     * released it.
     */
    MediaPlayer audio_play;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		
		Utils.getInstance().printLog(false, TAG, "[onCreate]");
		setContentView(R.layout.activity_game);
		
		// Views must be bound before listeners are attached and before the point task's
		// onPostExecute writes to them.
		initView();
		setBtnClickListener();
		
		// Created on the main thread, so the posted runnable runs on the UI thread where views can
		// be touched; it must exist before openComplete posts to it.
		handler = new Handler();
		// The first point fetch fills the gold label, the item label and the gauge when it
		// completes.
		new DoGetUserPointInfoTask().execute();
	}
	
	/**
	 * Plays the box-opening clip once per reveal tick, creating a new MediaPlayer each time.
	 */
	private void playSoundEffect(){
		// A clip that is still playing is stopped and released first so quick successive ticks do
		// not stack players; a finished clip has already been released and nulled by its
		// completion listener.
		if(audio_play != null && audio_play.isPlaying()){
			audio_play.stop();
			audio_play.release();
			audio_play = null;
		}
		
		audio_play = MediaPlayer.create(this, R.raw.open_box);
		// Releasing on completion and nulling the field lets the next call see null and skip the
		// stop step.
		audio_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if(audio_play != null){
					audio_play.release();
					audio_play = null;
				}
			}
			
		});               
		audio_play.start();
	}
	
	private void showPopupResult(){
		// Clearing isPlayGame unlocks the controls, but the boxes stay in their opened state until
		// a popup returns RESULT_OK and initGameActivity runs.
		isPlayGame = false;
		
		Utils.getInstance().printLog(false, TAG, "[showPopupResult]");
		Intent i = new Intent(this, PopupResultActivity.class);
    	i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
    		     | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	int item = 0;
    	// When passValue is true, one selected box produced the item, so the piece count is one
    	// less. Example: three boxes selected and a win give ResultItem equal to the mode's item
    	// number and ResultPiece 2; a loss gives ResultItem 0 and ResultPiece 3.
    	int piece = total_selected;
    	if(SC.getInstance().passValue){
        	if(game_mode == GAME_MODE_1st)
        		item = Values.ITEM_1st_NUM;
        	else
        		item = Values.ITEM_2nd_NUM;
        	piece -= 1;
    	}
    	i.putExtra("ResultItem", item);
    	i.putExtra("ResultPiece", piece);
    	i.putExtra("ResultType", SC.getInstance().passValue);
    	// The request code records the outcome so onActivityResult can send a win on to
    	// RequestActivity and a loss straight to a reset.
    	if(SC.getInstance().passValue == true)
    		startActivityForResult(i, REQ_POPUP_RESULT_WIN);
    	else
    		startActivityForResult(i, REQ_POPUP_RESULT_LOSE);
    	// Fades the popup in while the game screen itself does not animate.
    	overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim);
	}
	
	/**
	 * Uses the same completion request code as the share popup, so closing it with RESULT_OK also
	 * resets the board.
	 */
	private void showPopupText(String title, String content, int type){
		Utils.getInstance().printLog(false, TAG, "[showPopupText]");
		Intent i = new Intent(this, PopupTextActivity.class);
    	i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
    		     | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	i.putExtra("PopupTitle", title);
    	i.putExtra("PopupContent", content);
    	i.putExtra("PopupType", type);
    	startActivityForResult(i, REQ_POPUP_RESULT_COMPLETE);
    	overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim);
	}
	
	private void showPopupShare(){
		Utils.getInstance().printLog(false, TAG, "[showPopupShare]");
		Intent i = new Intent(this, PopupShareActivity.class);
    	i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
    		     | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	
    	// REQ_POPUP_RESULT_COMPLETE makes a RESULT_OK return from the share screen end the win
    	// chain in initGameActivity.
    	startActivityForResult(i, REQ_POPUP_RESULT_COMPLETE);
    	overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim);
	}
	
	private void moveToRequestActivity(){
		Utils.getInstance().printLog(false, TAG, "[moveToRequestActivity]");
		Intent intent = new Intent(this, RequestActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
		      | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Sends the item number of the mode that was just played: the small-box item unless
		// game_mode is the large-box mode.
		int item = Values.ITEM_1st_NUM;
    	if(game_mode == GAME_MODE_2nd)
    		item = Values.ITEM_2nd_NUM;
    	intent.putExtra("ResultItem", item);
		// A RESULT_OK return from RequestActivity leads on to the share popup.
		startActivityForResult(intent, REQ_POPUP_RESULT_REQUEST);
	}

	
    @Override 
	protected void onResume() { 
    	super.onResume();
	}

	@Override 
	protected void onPause() { 
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any other result code leaves the opened board as it is; only RESULT_OK advances the
		// chain.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Win path: result popup, then RequestActivity, then share popup, then reset. Loss
			// path: result popup, then reset.
			case REQ_POPUP_RESULT_WIN:
				moveToRequestActivity();
				break;
	
			case REQ_POPUP_RESULT_REQUEST:
				showPopupShare();
				break;
				
			case REQ_POPUP_RESULT_COMPLETE:
				initGameActivity();
				break;
	
			case REQ_POPUP_RESULT_LOSE:
				initGameActivity();
				break;
			}
		}
	}
    
    /**
     * Starts a new round after a popup chain: refetches points, zeroes the reveal index and the
     * selection count, and restores only the active mode's boxes; the other mode's boxes are reset
     * when the player switches to that mode.
     */
    private void initGameActivity(){
    	// The fetch is asynchronous, so the gold label keeps its previous value until the task's
    	// onPostExecute replaces it.
    	new DoGetUserPointInfoTask().execute();
    	// processBoxNum must return to 0, or the next reveal would start past the first box and
    	// openAnimation would show the wrong images.
    	processBoxNum = 0;
    	total_selected = 0;
    	
    	// The percentage label goes back to zero because no box is selected any more.
    	textPercentage.setText("확률 : 0%");
    	
    	if(game_mode == GAME_MODE_1st){
    		isSelected1st_1 = false;
    		isSelected1st_2 = false;
    		isSelected1st_3 = false;
    		isSelected1st_4 = false;
    		isSelected1st_5 = false;
    		
    		// Plain drawables replace the black or checked ones left from the finished round.
    		btnSBox1.setBackgroundResource(R.drawable.btn_sbox_1);
			btnSBox2.setBackgroundResource(R.drawable.btn_sbox_2);
			btnSBox3.setBackgroundResource(R.drawable.btn_sbox_3);
			btnSBox4.setBackgroundResource(R.drawable.btn_sbox_4);
			btnSBox5.setBackgroundResource(R.drawable.btn_sbox_5);
			
			// Detaches the reveal animation still attached to each result image before the image
			// is hidden, so the next round starts each box's animation from the beginning.
			imgResultSBox1.clearAnimation();
			imgResultSBox2.clearAnimation();
			imgResultSBox3.clearAnimation();
			imgResultSBox4.clearAnimation();
			imgResultSBox5.clearAnimation();
			
			// Result images go back to GONE; openAnimation makes each one visible again when its
			// reveal starts.
			imgResultSBox1.setVisibility(View.GONE);
			imgResultSBox2.setVisibility(View.GONE);
			imgResultSBox3.setVisibility(View.GONE);
			imgResultSBox4.setVisibility(View.GONE);
			imgResultSBox5.setVisibility(View.GONE);
    	}else{
    		isSelected2nd_1 = false;
    		isSelected2nd_2 = false;
    		isSelected2nd_3 = false;
    		isSelected2nd_4 = false;
    		isSelected2nd_5 = false;
			isSelected2nd_6 = false;
			isSelected2nd_7 = false;
			isSelected2nd_8 = false;
			isSelected2nd_9 = false;
			isSelected2nd_10 = false;
			isSelected2nd_11 = false;
			isSelected2nd_12 = false;
			
			btnLBox1.setBackgroundResource(R.drawable.btn_lbox_1);
			btnLBox2.setBackgroundResource(R.drawable.btn_lbox_2);
			btnLBox3.setBackgroundResource(R.drawable.btn_lbox_3);
			btnLBox4.setBackgroundResource(R.drawable.btn_lbox_4);
			btnLBox5.setBackgroundResource(R.drawable.btn_lbox_5);
			btnLBox6.setBackgroundResource(R.drawable.btn_lbox_6);
			btnLBox7.setBackgroundResource(R.drawable.btn_lbox_7);
			btnLBox8.setBackgroundResource(R.drawable.btn_lbox_8);
			btnLBox9.setBackgroundResource(R.drawable.btn_lbox_9);
			btnLBox10.setBackgroundResource(R.drawable.btn_lbox_10);
			btnLBox11.setBackgroundResource(R.drawable.btn_lbox_11);
			btnLBox12.setBackgroundResource(R.drawable.btn_lbox_12);
			
			imgResultLBox1.clearAnimation();
			imgResultLBox2.clearAnimation();
			imgResultLBox3.clearAnimation();
			imgResultLBox4.clearAnimation();
			imgResultLBox5.clearAnimation();
			imgResultLBox6.clearAnimation();
			imgResultLBox7.clearAnimation();
			imgResultLBox8.clearAnimation();
			imgResultLBox9.clearAnimation();
			imgResultLBox10.clearAnimation();
			imgResultLBox11.clearAnimation();
			imgResultLBox12.clearAnimation();
			
			imgResultLBox1.setVisibility(View.GONE);
			imgResultLBox2.setVisibility(View.GONE);
			imgResultLBox3.setVisibility(View.GONE);
			imgResultLBox4.setVisibility(View.GONE);
			imgResultLBox5.setVisibility(View.GONE);
			imgResultLBox6.setVisibility(View.GONE);
			imgResultLBox7.setVisibility(View.GONE);
			imgResultLBox8.setVisibility(View.GONE);
			imgResultLBox9.setVisibility(View.GONE);
			imgResultLBox10.setVisibility(View.GONE);
			imgResultLBox11.setVisibility(View.GONE);
			imgResultLBox12.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Binds every view, loads the gauge bitmap and applies the bundled font; it runs once from
     * onCreate before any listener or task can use these fields.
     */
    private void initView(){
    	textNickname = (TextView)findViewById(R.id.textNickname);
        textCurrentGold = (TextView)findViewById(R.id.textCurrentGold);
        textCurrentItem = (TextView)findViewById(R.id.textCurrentItem);
        textPercentage = (TextView)findViewById(R.id.textPercentage);
        btnGameOpenBox = (Button)findViewById(R.id.btnGameOpenBox);
        btnGameItem1st = (Button)findViewById(R.id.btnGameItem1st);
        btnGameItem2nd = (Button)findViewById(R.id.btnGameItem2nd);
        
        // Small-box panel and its five buttons and result images; the numbers in the ids match the
        // numbers used by clickBoxBtns1st.
        layoutGameBoxs = (RelativeLayout)findViewById(R.id.layoutGameBoxs);
        btnSBox1 = (Button)findViewById(R.id.btnSmallBox1);
        btnSBox2 = (Button)findViewById(R.id.btnSmallBox2);
        btnSBox3 = (Button)findViewById(R.id.btnSmallBox3);
        btnSBox4 = (Button)findViewById(R.id.btnSmallBox4);
        btnSBox5 = (Button)findViewById(R.id.btnSmallBox5);
        imgResultSBox1 = (ImageView)findViewById(R.id.imgResultSmallBox1);
        imgResultSBox2 = (ImageView)findViewById(R.id.imgResultSmallBox2);
        imgResultSBox3 = (ImageView)findViewById(R.id.imgResultSmallBox3);
        imgResultSBox4 = (ImageView)findViewById(R.id.imgResultSmallBox4);
        imgResultSBox5 = (ImageView)findViewById(R.id.imgResultSmallBox5);
        
        // Large-box panel with twelve buttons and result images, numbered the same way for
        // clickBoxBtns2nd.
        layoutGameBoxs2nd = (RelativeLayout)findViewById(R.id.layoutGameBoxsLarge);
        btnLBox1 = (Button)findViewById(R.id.btnLargeBox1);
        btnLBox2 = (Button)findViewById(R.id.btnLargeBox2);
        btnLBox3 = (Button)findViewById(R.id.btnLargeBox3);
        btnLBox4 = (Button)findViewById(R.id.btnLargeBox4);
        btnLBox5 = (Button)findViewById(R.id.btnLargeBox5);
        btnLBox6 = (Button)findViewById(R.id.btnLargeBox6);
        btnLBox7 = (Button)findViewById(R.id.btnLargeBox7);
        btnLBox8 = (Button)findViewById(R.id.btnLargeBox8);
        btnLBox9 = (Button)findViewById(R.id.btnLargeBox9);
        btnLBox10 = (Button)findViewById(R.id.btnLargeBox10);
        btnLBox11 = (Button)findViewById(R.id.btnLargeBox11);
        btnLBox12 = (Button)findViewById(R.id.btnLargeBox12);
        imgResultLBox1 = (ImageView)findViewById(R.id.imgResultLargeBox1);
        imgResultLBox2 = (ImageView)findViewById(R.id.imgResultLargeBox2);
        imgResultLBox3 = (ImageView)findViewById(R.id.imgResultLargeBox3);
        imgResultLBox4 = (ImageView)findViewById(R.id.imgResultLargeBox4);
        imgResultLBox5 = (ImageView)findViewById(R.id.imgResultLargeBox5);
        imgResultLBox6 = (ImageView)findViewById(R.id.imgResultLargeBox6);
        imgResultLBox7 = (ImageView)findViewById(R.id.imgResultLargeBox7);
        imgResultLBox8 = (ImageView)findViewById(R.id.imgResultLargeBox8);
        imgResultLBox9 = (ImageView)findViewById(R.id.imgResultLargeBox9);
        imgResultLBox10 = (ImageView)findViewById(R.id.imgResultLargeBox10);
        imgResultLBox11 = (ImageView)findViewById(R.id.imgResultLargeBox11);
        imgResultLBox12 = (ImageView)findViewById(R.id.imgResultLargeBox12);
        
        imgItemGage = (ImageView)findViewById(R.id.imgItemGage);
        // The gauge bitmap and its size are read once here; applyProgressBar needs both set before
        // the first point fetch completes.
        itemPieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_item_piece_gage);
        itemPieceWidth = itemPieceBitmap.getWidth();
        itemPieceHeight = itemPieceBitmap.getHeight();
        
        // Typeface.createFromAsset throws if the font asset cannot be found, so the path must
        // match the file packaged under assets.
        Typeface typeKoPub = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");
        textNickname.setTypeface(typeKoPub);
        textCurrentGold.setTypeface(typeKoPub);
        textCurrentItem.setTypeface(typeKoPub);
        textPercentage.setTypeface(typeKoPub);
        btnGameOpenBox.setTypeface(typeKoPub);
        
        // The nickname label keeps its layout text when the stored nickname is empty.
        if(CM.getInstance().getNickname().length() > 0)
        	textNickname.setText(CM.getInstance().getNickname());
    }
	
    
    /**
     * Wires the two mode buttons, the Open button and all seventeen box buttons; every handler
     * first checks isPlayGame so nothing changes during a round.
     */
    private void setBtnClickListener(){
    	btnGameItem1st.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				// A mode switch is ignored during a round and when the tapped mode is already
				// active.
				if(isPlayGame == false){
					if(game_mode != GAME_MODE_1st){
						game_mode = GAME_MODE_1st;
						// total_selected is zeroed because the count belonged to the other mode's
						// boxes.
						total_selected = 0;
						
						btnGameItem1st.setBackgroundResource(R.drawable.game_small_item_button_high);
						btnGameItem2nd.setBackgroundResource(R.drawable.game_large_item_button);
						textPercentage.setText("확률 : 0%");
						
						btnSBox1.setBackgroundResource(R.drawable.btn_sbox_1);
						btnSBox2.setBackgroundResource(R.drawable.btn_sbox_2);
						btnSBox3.setBackgroundResource(R.drawable.btn_sbox_3);
						btnSBox4.setBackgroundResource(R.drawable.btn_sbox_4);
						btnSBox5.setBackgroundResource(R.drawable.btn_sbox_5);
						
						isSelected1st_1 = false;
						isSelected1st_2 = false;
						isSelected1st_3 = false;
						isSelected1st_4 = false;
						isSelected1st_5 = false;
						
						total_selected = 0;
						// With nothing selected the gold label shows the full balance, undoing any
						// deduction preview from the previous mode.
						textCurrentGold.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_gold));
						
						// The outgoing large-box panel carries the enterAnimation listener: its
						// start makes the small-box panel visible and its end clears both
						// animations and hides the large-box panel.
						Animation exitAnimation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.menu_end_exit);
						exitAnimation.setAnimationListener(new enterAnimation());
						layoutGameBoxs2nd.startAnimation(exitAnimation);
						
						Animation enterAnimation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.menu_end_enter);
						layoutGameBoxs.startAnimation(enterAnimation);
					}
				}
			} 
		}); 
    	
    	// Mirror of the small-box switch: resets the large boxes, zeroes the count, restores the
    	// full gold label and slides the small-box panel out while the large-box panel slides in.
    	btnGameItem2nd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				if(isPlayGame == false){
					if(game_mode != GAME_MODE_2nd){
						game_mode = GAME_MODE_2nd;
						
						btnGameItem1st.setBackgroundResource(R.drawable.game_small_item_button);
						btnGameItem2nd.setBackgroundResource(R.drawable.game_large_item_button_high);
						textPercentage.setText("확률 : 0%");
						
						btnLBox1.setBackgroundResource(R.drawable.btn_lbox_1);
						btnLBox2.setBackgroundResource(R.drawable.btn_lbox_2);
						btnLBox3.setBackgroundResource(R.drawable.btn_lbox_3);
						btnLBox4.setBackgroundResource(R.drawable.btn_lbox_4);
						btnLBox5.setBackgroundResource(R.drawable.btn_lbox_5);
						btnLBox6.setBackgroundResource(R.drawable.btn_lbox_6);
						btnLBox7.setBackgroundResource(R.drawable.btn_lbox_7);
						btnLBox8.setBackgroundResource(R.drawable.btn_lbox_8);
						btnLBox9.setBackgroundResource(R.drawable.btn_lbox_9);
						btnLBox10.setBackgroundResource(R.drawable.btn_lbox_10);
						btnLBox11.setBackgroundResource(R.drawable.btn_lbox_11);
						btnLBox12.setBackgroundResource(R.drawable.btn_lbox_12);
						
						isSelected2nd_1 = false;
			    		isSelected2nd_2 = false;
			    		isSelected2nd_3 = false;
			    		isSelected2nd_4 = false;
			    		isSelected2nd_5 = false;
						isSelected2nd_6 = false;
						isSelected2nd_7 = false;
						isSelected2nd_8 = false;
						isSelected2nd_9 = false;
						isSelected2nd_10 = false;
						isSelected2nd_11 = false;
						isSelected2nd_12 = false;
						
						total_selected = 0;
						textCurrentGold.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_gold));
						
						// Here the small-box panel is the outgoing one, so enterAnimation hides it
						// when the exit animation ends.
						Animation exitAnimation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.menu_start_exit);
						exitAnimation.setAnimationListener(new enterAnimation());
						layoutGameBoxs.startAnimation(exitAnimation);
						
						Animation enterAnimation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.menu_start_enter);
						layoutGameBoxs2nd.startAnimation(enterAnimation);
					}
				}
			} 
		}); 
    	
    	btnGameOpenBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(isPlayGame == false){
					// Opening with nothing selected is refused with an informational dialog and no
					// change of state.
					if(total_selected <= 0){
						AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this); 
		                alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	dialog.dismiss();
		                    }
		                 }); 
		                 
		                 alert.setTitle(R.string.game_title_box);
		                 alert.setMessage(getString(R.string.game_msg_err_select_box)); 
		                 alert.show();
					}else{
						AlertDialog.Builder alert = new AlertDialog.Builder(GameActivity.this); 
						alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	dialog.dismiss();
		                    	
		                    	// isPlayGame is set before the task starts so box and mode taps
		                    	// are ignored while the server call and the reveal run.
		                    	isPlayGame = true;
		                    	// Unselected boxes are darkened before the server reply arrives.
		                    	changeBlackToOpen();
		                    	
		                    	new DoGetResultBoxTask().execute();
		                    }
		                 }); 
		                 
		                 alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int which) {
		                    	dialog.dismiss();
		                    }
		                 }); 
		                 
		                 alert.setTitle(R.string.game_title_box);
		                 // The percentage is 20 per box in the small mode and 8 per box in the
		                 // large mode, matching the labels set in the click handlers; for example
		                 // 3 small boxes give 60% and 4 large boxes give 32%.
		                 String percentage = "";
		                 if(game_mode == GAME_MODE_1st)
		                	 percentage = String.valueOf(total_selected * 20);
		                 else
		                	 percentage = String.valueOf(total_selected * 8);
		                 // The cost in the confirmation is total_selected times 150 in both modes,
		                 // the same figure DoGetResultBoxTask sends to the server; for example 3
		                 // boxes show 450.
		                 alert.setMessage(total_selected*150 + getString(R.string.game_msg_confirm_to_start1) + total_selected + 
		                		 "개 (" + "확률:" + percentage + "%)" + getString(R.string.game_msg_confirm_to_start2)); 
		                 alert.show();
					}
				}
			} 
		});
    	
    	// Each small-box button passes its own view and its 1-based number; the number selects
    	// both the flag to toggle and the drawable name to load.
    	btnSBox1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns1st(btnSBox1, 1);
			} 
		}); 
    	btnSBox2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns1st(btnSBox2, 2);
			} 
		}); 
    	btnSBox3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns1st(btnSBox3, 3);
			} 
		}); 
    	btnSBox4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns1st(btnSBox4, 4);
			} 
		}); 
    	btnSBox5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns1st(btnSBox5, 5);
			} 
		}); 
    	
    	
    	// Each large-box button passes its own view and its 1-based number, 1 to 12, to
    	// clickBoxBtns2nd.
    	btnLBox1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox1, 1);
			} 
		}); 
    	btnLBox2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox2, 2);
			} 
		}); 
    	btnLBox3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox3, 3);
			} 
		}); 
    	btnLBox4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox4, 4);
			} 
		}); 
    	btnLBox5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox5, 5);
			} 
		}); 
    	btnLBox6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox6, 6);
			} 
		}); 
    	btnLBox7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox7, 7);
			} 
		}); 
    	btnLBox8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox8, 8);
			} 
		}); 
    	btnLBox9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox9, 9);
			} 
		});
    	btnLBox10.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox10, 10);
			} 
		}); 
    	btnLBox11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox11, 11);
			} 
		}); 
    	btnLBox12.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) { 
				clickBoxBtns2nd(btnLBox12, 12);
			} 
		}); 
    }
    
    /**
     * Picks the 1-based number of a small box: from the selected boxes when passType is true,
     * otherwise from the unselected ones. A random value from 0 to 9, taken modulo the size of
     * that group, gives a rank, and the loop returns the box at that rank in box order. Example:
     * boxes 2 and 4 selected, passType true, random 7 gives 7 % 2 = 1; box 2 takes selNum to 0 and
     * box 4 takes it to -1, so 4 is returned. It returns -1 if the loop ends before selNum goes
     * negative.
     */
    private int getPassNum(boolean passType){
    	int passNum = -1;
    	int selNum = 0;
    	if(passType){
    		selNum = ((int)(Math.random() * 10)) % total_selected;
    	}else{
    		// With passType false the range is the unselected count. Example: two selected boxes
    		// leave 3 unselected; a random 5 gives rank 2, which lands on the third unselected
    		// box.
    		selNum = ((int)(Math.random() * 10)) % (5-total_selected);
    	}
    	for(int i=0;i<5;i++){
    		boolean checkItem = false;
    		if(passType){
    			if(i==0)
    				checkItem = isSelected1st_1;
    			else if(i==1)
    				checkItem = isSelected1st_2;
    			else if(i==2)
    				checkItem = isSelected1st_3;
    			else if(i==3)
    				checkItem = isSelected1st_4;
    			else if(i==4)
    				checkItem = isSelected1st_5;
    		}else{
    			if(i==0)
    				checkItem = !isSelected1st_1;
    			else if(i==1)
    				checkItem = !isSelected1st_2;
    			else if(i==2)
    				checkItem = !isSelected1st_3;
    			else if(i==3)
    				checkItem = !isSelected1st_4;
    			else if(i==4)
    				checkItem = !isSelected1st_5;
    		}
    		
    		// selNum counts down over qualifying boxes only, so the box at which it first drops
    		// below zero is the one at the chosen rank.
    		if(checkItem == true){
    			selNum -= 1;
	    		if(selNum < 0){
	    			passNum = i+1;
	    			break;
	    		}
    		}
    	}
    	return passNum;
    }
    
    /**
     * Same rank-based pick as getPassNum, over the twelve large boxes and with a random value from
     * 0 to 99. Example: boxes 1, 5 and 9 selected, passType true, random 40 gives 40 % 3 = 1; box
     * 1 takes selNum to 0 and box 5 takes it to -1, so 5 is returned.
     */
    private int getPassNum55(boolean passType){
    	int passNum = -1;
    	int selNum = 0;
    	if(passType){
    		selNum = ((int)(Math.random() * 100)) % total_selected;
    	}else{
    		selNum = ((int)(Math.random() * 100)) % (12-total_selected);
    	}
    	for(int i=0;i<12;i++){
    		boolean checkItem = false;
    		if(passType){
    			if(i==0)
    				checkItem = isSelected2nd_1;
    			else if(i==1)
    				checkItem = isSelected2nd_2;
    			else if(i==2)
    				checkItem = isSelected2nd_3;
    			else if(i==3)
    				checkItem = isSelected2nd_4;
    			else if(i==4)
    				checkItem = isSelected2nd_5;
    			else if(i==5)
    				checkItem = isSelected2nd_6;
    			else if(i==6)
    				checkItem = isSelected2nd_7;
    			else if(i==7)
    				checkItem = isSelected2nd_8;
    			else if(i==8)
    				checkItem = isSelected2nd_9;
    			else if(i==9)
    				checkItem = isSelected2nd_10;
    			else if(i==10)
    				checkItem = isSelected2nd_11;
    			else if(i==11)
    				checkItem = isSelected2nd_12;
    		}else{
    			if(i==0)
    				checkItem = !isSelected2nd_1;
    			else if(i==1)
    				checkItem = !isSelected2nd_2;
    			else if(i==2)
    				checkItem = !isSelected2nd_3;
    			else if(i==3)
    				checkItem = !isSelected2nd_4;
    			else if(i==4)
    				checkItem = !isSelected2nd_5;
    			else if(i==5)
    				checkItem = !isSelected2nd_6;
    			else if(i==6)
    				checkItem = !isSelected2nd_7;
    			else if(i==7)
    				checkItem = !isSelected2nd_8;
    			else if(i==8)
    				checkItem = !isSelected2nd_9;
    			else if(i==9)
    				checkItem = !isSelected2nd_10;
    			else if(i==10)
    				checkItem = !isSelected2nd_11;
    			else if(i==11)
    				checkItem = !isSelected2nd_12;
    		}
    		
    		if(checkItem == true){
    			selNum -= 1;
	    		if(selNum < 0){
	    			passNum = i+1;
	    			break;
	    		}
    		}
    	}
    	return passNum;
    }
    
    /**
     * Selected boxes go back to their plain drawable, dropping the check mark, and unselected
     * boxes turn black; the large boxes use one black drawable per group of three: boxes 1 to 3, 4
     * to 6, 7 to 9 and 10 to 12.
     */
    private void changeBlackToOpen(){
    	if(game_mode == GAME_MODE_1st){
			if(isSelected1st_1 == true){
				btnSBox1.setBackgroundResource(R.drawable.btn_sbox_1);
			}else{
				btnSBox1.setBackgroundResource(R.drawable.game_sbox_black);
			}
			if(isSelected1st_2 == true){
				btnSBox2.setBackgroundResource(R.drawable.btn_sbox_2);
			}else{
				btnSBox2.setBackgroundResource(R.drawable.game_sbox_black);
			}
			if(isSelected1st_3 == true){
				btnSBox3.setBackgroundResource(R.drawable.btn_sbox_3);
			}else{
				btnSBox3.setBackgroundResource(R.drawable.game_sbox_black);
			}
			if(isSelected1st_4 == true){
				btnSBox4.setBackgroundResource(R.drawable.btn_sbox_4);
			}else{
				btnSBox4.setBackgroundResource(R.drawable.game_sbox_black);
			}
			if(isSelected1st_5 == true){
				btnSBox5.setBackgroundResource(R.drawable.btn_sbox_5);
			}else{
				btnSBox5.setBackgroundResource(R.drawable.game_sbox_black);
			}
		}else{
			if(isSelected2nd_1 == true){
				btnLBox1.setBackgroundResource(R.drawable.btn_lbox_1);
			}else{
				btnLBox1.setBackgroundResource(R.drawable.game_lbox1_black);
			}
			if(isSelected2nd_2 == true){
				btnLBox2.setBackgroundResource(R.drawable.btn_lbox_2);
			}else{
				btnLBox2.setBackgroundResource(R.drawable.game_lbox1_black);
			}
			if(isSelected2nd_3 == true){
				btnLBox3.setBackgroundResource(R.drawable.btn_lbox_3);
			}else{
				btnLBox3.setBackgroundResource(R.drawable.game_lbox1_black);
			}
			if(isSelected2nd_4 == true){
				btnLBox4.setBackgroundResource(R.drawable.btn_lbox_4);
			}else{
				btnLBox4.setBackgroundResource(R.drawable.game_lbox2_black);
			}
			if(isSelected2nd_5 == true){
				btnLBox5.setBackgroundResource(R.drawable.btn_lbox_5);
			}else{
				btnLBox5.setBackgroundResource(R.drawable.game_lbox2_black);
			}
			if(isSelected2nd_6 == true){
				btnLBox6.setBackgroundResource(R.drawable.btn_lbox_6);
			}else{
				btnLBox6.setBackgroundResource(R.drawable.game_lbox2_black);
			}
			if(isSelected2nd_7 == true){
				btnLBox7.setBackgroundResource(R.drawable.btn_lbox_7);
			}else{
				btnLBox7.setBackgroundResource(R.drawable.game_lbox3_black);
			}
			if(isSelected2nd_8 == true){
				btnLBox8.setBackgroundResource(R.drawable.btn_lbox_8);
			}else{
				btnLBox8.setBackgroundResource(R.drawable.game_lbox3_black);
			}
			if(isSelected2nd_9 == true){
				btnLBox9.setBackgroundResource(R.drawable.btn_lbox_9);
			}else{
				btnLBox9.setBackgroundResource(R.drawable.game_lbox3_black);
			}
			if(isSelected2nd_10 == true){
				btnLBox10.setBackgroundResource(R.drawable.btn_lbox_10);
			}else{
				btnLBox10.setBackgroundResource(R.drawable.game_lbox4_black);
			}
			if(isSelected2nd_11 == true){
				btnLBox11.setBackgroundResource(R.drawable.btn_lbox_11);
			}else{
				btnLBox11.setBackgroundResource(R.drawable.game_lbox4_black);
			}
			if(isSelected2nd_12 == true){
				btnLBox12.setBackgroundResource(R.drawable.btn_lbox_12);
			}else{
				btnLBox12.setBackgroundResource(R.drawable.game_lbox4_black);
			}
		}
    }
    
    /**
     * Sets the image of every result view in the active mode before any is shown: the box equal to
     * passNum gets the item picture, every other box gets a piece picture, and unselected boxes
     * use the black variants. passNum comes from the selected group on a win and from the
     * unselected group otherwise, so the item lands on one of the player's boxes only on a win. A
     * passNum of -1 matches no box, so every box shows a piece.
     */
    private void openComplete(int passNum){
		if(game_mode == GAME_MODE_1st){
			if(isSelected1st_1 == true){
				if(passNum == 1){
					imgResultSBox1.setImageResource(R.drawable.game_result_item_1st);
				}else{
					imgResultSBox1.setImageResource(R.drawable.game_result_itempiece_1st);
				}
			}else{
				if(passNum == 1){
					imgResultSBox1.setImageResource(R.drawable.game_result_item_1st_black);
				}else{
					imgResultSBox1.setImageResource(R.drawable.game_result_itempiece_1st_black);
				}
			}
			if(isSelected1st_2 == true){
				if(passNum == 2){
					imgResultSBox2.setImageResource(R.drawable.game_result_item_1st);
				}else{
					imgResultSBox2.setImageResource(R.drawable.game_result_itempiece_1st);
				}
			}else{
				if(passNum == 2){
					imgResultSBox2.setImageResource(R.drawable.game_result_item_1st_black);
				}else{
					imgResultSBox2.setImageResource(R.drawable.game_result_itempiece_1st_black);
				}
			}
			if(isSelected1st_3 == true){
				if(passNum == 3){
					imgResultSBox3.setImageResource(R.drawable.game_result_item_1st);
				}else{
					imgResultSBox3.setImageResource(R.drawable.game_result_itempiece_1st);
				}
			}else{
				if(passNum == 3){
					imgResultSBox3.setImageResource(R.drawable.game_result_item_1st_black);
				}else{
					imgResultSBox3.setImageResource(R.drawable.game_result_itempiece_1st_black);
				}
			}
			if(isSelected1st_4 == true){
				if(passNum == 4){
					imgResultSBox4.setImageResource(R.drawable.game_result_item_1st);
				}else{
					imgResultSBox4.setImageResource(R.drawable.game_result_itempiece_1st);
				}
			}else{
				if(passNum == 4){
					imgResultSBox4.setImageResource(R.drawable.game_result_item_1st_black);
				}else{
					imgResultSBox4.setImageResource(R.drawable.game_result_itempiece_1st_black);
				}
			}
			if(isSelected1st_5 == true){
				if(passNum == 5){
					imgResultSBox5.setImageResource(R.drawable.game_result_item_1st);
				}else{
					imgResultSBox5.setImageResource(R.drawable.game_result_itempiece_1st);
				}
			}else{
				if(passNum == 5){
					imgResultSBox5.setImageResource(R.drawable.game_result_item_1st_black);
				}else{
					imgResultSBox5.setImageResource(R.drawable.game_result_itempiece_1st_black);
				}
			}
		
		}else{
			if(isSelected2nd_1 == true){
				if(passNum == 1){
					imgResultLBox1.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox1.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 1){
					imgResultLBox1.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox1.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_2 == true){
				if(passNum == 2){
					imgResultLBox2.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox2.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 2){
					imgResultLBox2.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox2.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_3 == true){
				if(passNum == 3){
					imgResultLBox3.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox3.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 3){
					imgResultLBox3.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox3.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_4 == true){
				if(passNum == 4){
					imgResultLBox4.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox4.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 4){
					imgResultLBox4.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox4.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_5 == true){
				if(passNum == 5){
					imgResultLBox5.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox5.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 5){
					imgResultLBox5.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox5.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_6 == true){
				if(passNum == 6){
					imgResultLBox6.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox6.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 6){
					imgResultLBox6.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox6.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_7 == true){
				if(passNum == 7){
					imgResultLBox7.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox7.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 7){
					imgResultLBox7.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox7.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_8 == true){
				if(passNum == 8){
					imgResultLBox8.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox8.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 8){
					imgResultLBox8.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox8.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_9 == true){
				if(passNum == 9){
					imgResultLBox9.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox9.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 9){
					imgResultLBox9.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox9.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_10 == true){
				if(passNum == 10){
					imgResultLBox10.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox10.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 10){
					imgResultLBox10.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox10.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_11 == true){
				if(passNum == 11){
					imgResultLBox11.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox11.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 11){
					imgResultLBox11.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox11.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
			if(isSelected2nd_12 == true){
				if(passNum == 12){
					imgResultLBox12.setImageResource(R.drawable.game_result_item_2nd);
				}else{
					imgResultLBox12.setImageResource(R.drawable.game_result_itempiece_2nd);
				}
			}else{
				if(passNum == 12){
					imgResultLBox12.setImageResource(R.drawable.game_result_item_2nd_black);
				}else{
					imgResultLBox12.setImageResource(R.drawable.game_result_itempiece_2nd_black);
				}
			}
		}
		
		// The reveal starts 300 ms later; processBoxNum must be 0 here for the sequence to begin
		// at box 1.
		handler.postDelayed(runnable, 300);
    }
    
    /**
     * Toggles large box num, 1 to 12, only in the large mode and outside a round. Selecting is
     * refused with no state change when it would exceed Values.MAX_2nd_SELECT_BOX or when the
     * balance cannot cover the new selection; deselecting has no checks.
     */
    private void clickBoxBtns2nd(Button btn, int num){
    	if(isPlayGame == false){
	    	if(game_mode == GAME_MODE_2nd){
	    		
	    		// setToTrue becomes the box's new state, the inverse of its current flag; a num
	    		// outside 1 to 12 leaves it false and takes the deselect branch.
	    		boolean setToTrue = false;
	    				
	    		switch (num) {
		    		case 1:
						if(isSelected2nd_1 == true)
							setToTrue = false;
						else
							setToTrue = true;
		    			break;
		    				
		    		case 2:
			    		if(isSelected2nd_2 == true)
			    			setToTrue = false;
			    		else
			    			setToTrue = true;
			    		break;
			    		
		    		case 3:
		    			if(isSelected2nd_3 == true)
		    				setToTrue = false;
				    	else
				    		setToTrue = true;
				    	break;
					
		    		case 4:
		    			if(isSelected2nd_4 == true)
		    				setToTrue = false;
	    				else
	    					setToTrue = true;
	    				break;
	    				
		    		case 5:
		    			if(isSelected2nd_5 == true)
		    				setToTrue = false;
				    	else
				    		setToTrue = true;
				    	break;
					
		    		case 6:
		    			if(isSelected2nd_6 == true)
		    				setToTrue = false;
		    			else
		    				setToTrue = true;
			    		break;
					
		    		case 7:
		    			if(isSelected2nd_7 == true)
		    				setToTrue = false;
		    			else
		    				setToTrue = true;
			    		break;
					
		    		case 8:
		    			if(isSelected2nd_8 == true)
		    				setToTrue = false;
		    			else
		    				setToTrue = true;
			    		break;
			    			
		    		case 9:
		    			if(isSelected2nd_9 == true)
		    				setToTrue = false;
		    			else
		    				setToTrue = true;
		    			break;
		    				
		    		case 10:
				    	if(isSelected2nd_10 == true)
				    		setToTrue = false;
				    	else
				    		setToTrue = true;
				    	break;
					    	
		    		case 11:
		    			if(isSelected2nd_11 == true)
		    				setToTrue = false;
		    			else
		    				setToTrue = true;
		    			break;
				    				
					case 12:
						if(isSelected2nd_12 == true)
							setToTrue = false;
						else
							setToTrue = true;
						break;
	    		}
	    		
	    				
	    		if(setToTrue){
	    			if((total_selected + 1) > Values.MAX_2nd_SELECT_BOX){
	    				Utils.getInstance().showAlertDialog(this, getString(R.string.game_title_err_num), 
	    						getString(R.string.game_msg_err_55_num), false);
	    				return ;
		    		}else{
		    			// Affordability counts the whole new selection, not only the added box.
		    			// Example: with cur_gold 250 and two boxes already chosen, a third is
		    			// allowed only if 3 × Values.GOLD_PRICE_2nd is at most 250.
		    			int gold = SC.getInstance().getUserPointInfo().cur_gold - ((total_selected + 1)*Values.GOLD_PRICE_2nd);
		    			if(gold < 0){
		    				Utils.getInstance().showAlertDialog(this, getString(R.string.game_title_err_gold), 
		    						getString(R.string.game_msg_err_gold_55), false);
		    				return ;
		    			}else{
		    				// The checked drawable is looked up by name, btn_lbox_ followed by num
		    				// and _check; getIdentifier returns 0 when no such resource exists.
		    				int rId = getApplicationContext().getResources().getIdentifier("btn_lbox_"+num+"_check", "drawable",
						    		   getApplicationContext().getPackageName());
							btn.setBackgroundResource(rId);
							total_selected += 1;
		    			}
		    		}
	    		}else{
	    			// Deselecting restores the plain drawable found by name and lowers the count.
	    			int rId = getApplicationContext().getResources().getIdentifier("btn_lbox_"+num, "drawable",
					    	getApplicationContext().getPackageName());
					btn.setBackgroundResource(rId);
					total_selected -= 1;
	    		}
	    		
	    		// The gold label shows the balance minus the cost of the current selection; the
	    		// stored balance itself is not changed here.
	    		int total_gold = SC.getInstance().getUserPointInfo().cur_gold - (total_selected*Values.GOLD_PRICE_2nd);
				textCurrentGold.setText(String.valueOf(total_gold));
				// Each large box adds 8 to the shown percentage, so 5 boxes show 40%.
				textPercentage.setText("확률 : " + total_selected*8 + "%");
				
				// The flag is written only after the checks have passed, so an early return leaves
				// the flag, the count and the drawable in agreement.
				switch (num) {
		    		case 1:
		    			isSelected2nd_1 = setToTrue;
						break;
	    				
		    		case 2:
		    			isSelected2nd_2 = setToTrue;
			    		break;
			    			
		    		case 3:
		    			isSelected2nd_3 = setToTrue;
				    	break;
	    					
		    		case 4:
		    			isSelected2nd_4 = setToTrue;
	    				break;
	    				
		    		case 5:
		    			isSelected2nd_5 = setToTrue;
				    	break;
					    	
		    		case 6:
		    			isSelected2nd_6 = setToTrue;
			    		break;
			    			
		    		case 7:
		    			isSelected2nd_7 = setToTrue;
			    		break;
			    			
		    		case 8:
		    			isSelected2nd_8 = setToTrue;
			    		break;
			    				
		    		case 9:
		    			isSelected2nd_9 = setToTrue;
		    			break;
		    				
		    		case 10:
		    			isSelected2nd_10 = setToTrue;
				    	break;
				    			
		    		case 11:
		    			isSelected2nd_11 = setToTrue;
		    			break;
				    				
		    		case 12:
						isSelected2nd_12 = setToTrue;
						break;
				}
	    	}
    	}
    }
    
    /**
     * Small-box version of the toggle, for boxes 1 to 5: the limit is Values.MAX_1st_SELECT_BOX,
     * the price is Values.GOLD_PRICE_1st and each selected box adds 20 to the percentage.
     */
    private void clickBoxBtns1st(Button btn, int num){
    	if(isPlayGame == false){
    		if(game_mode == GAME_MODE_1st){
    			boolean setToTrue = false;
    			
    			switch (num) {
		    		case 1:
		    			if(isSelected1st_1 == true)
		    				setToTrue = false;
				    	else
				    		setToTrue = true;
				    	break;
					    	
				    case 2:
				    	if(isSelected1st_2 == true)
				    		setToTrue = false;
				    	else
				    		setToTrue = true;
				    	break;
					    	
				    case 3:
				    	if(isSelected1st_3 == true)
				    		setToTrue = false;
				    	else
				    		setToTrue = true;
				    	break;
					    	
				    case 4:
				    	if(isSelected1st_4 == true)
				    		setToTrue = false;
				    	else
				    		setToTrue = true;
				    	break;
					    	
				    case 5:
				    	if(isSelected1st_5 == true)
				    		setToTrue = false;
				    	else
				    		setToTrue = true;
				    	break;
						
				}
    			
    			if(setToTrue){
    				if((total_selected + 1) > Values.MAX_1st_SELECT_BOX){
    					Utils.getInstance().showAlertDialog(this, getString(R.string.game_title_err_num), 
	    						getString(R.string.game_msg_err_10_num), false);
	    				return ;
    				}else{
    					// Example: with cur_gold 300 and one box already chosen, a second is
    					// allowed only if 2 × Values.GOLD_PRICE_1st is at most 300.
    					int gold = SC.getInstance().getUserPointInfo().cur_gold - ((total_selected + 1)*Values.GOLD_PRICE_1st);
    					if(gold < 0){
    						Utils.getInstance().showAlertDialog(this, getString(R.string.game_title_err_gold), 
    	    						getString(R.string.game_msg_err_gold_10), false);
    	    				return ;
    					}else{
    						// Loads btn_sbox_ followed by num and _check by name, the same naming
    						// that initGameActivity and changeBlackToOpen use without the suffix.
    						int rId = getApplicationContext().getResources().getIdentifier("btn_sbox_"+num+"_check", "drawable",
						    		   getApplicationContext().getPackageName());
    						btn.setBackgroundResource(rId);
    						total_selected += 1;
    					}
    				}
	    		}else{
	    			int rId = getApplicationContext().getResources().getIdentifier("btn_sbox_"+num, "drawable",
					    	getApplicationContext().getPackageName());
					btn.setBackgroundResource(rId);
					total_selected -= 1;
	    		}
    			
    			// The label previews the balance after paying for the current selection, for
    			// example cur_gold minus 3 × Values.GOLD_PRICE_1st with three boxes.
    			int total_gold = SC.getInstance().getUserPointInfo().cur_gold - (total_selected*Values.GOLD_PRICE_1st);
				textCurrentGold.setText(String.valueOf(total_gold));
				// Each small box adds 20 to the shown percentage, so 5 boxes show 100%.
				textPercentage.setText("확률 : " + total_selected*20 + "%");
				
				switch (num) {
		    		case 1:
		    			isSelected1st_1 = setToTrue;
				    	break;
					    	
				    case 2:
				    	isSelected1st_2 = setToTrue;
				    	break;
					    	
				    case 3:
				    	isSelected1st_3 = setToTrue;
				    	break;
					    	
				    case 4:
				    	isSelected1st_4 = setToTrue;
				    	break;
					    	
				    case 5:
				    	isSelected1st_5 = setToTrue;
				    	break;
						
				}
    		}
    	}
    }
    
    
    /**
     * Scales the gauge bitmap horizontally in proportion to curItemNum out of
     * Values.ITEMPIECE_MAX_NUM, clamping values above the maximum. Because curItemNum is a float
     * the ratio is not truncated: a 300 px wide bitmap at half the maximum gives w = 150.
     */
    public void applyProgressBar(float curItemNum){
		if(curItemNum > Values.ITEMPIECE_MAX_NUM){
			curItemNum = Values.ITEMPIECE_MAX_NUM;
		}
		
		int w = (int)(itemPieceWidth * (curItemNum / Values.ITEMPIECE_MAX_NUM));
		// Bitmap.createScaledBitmap rejects a width of zero or less, so zero or negative piece
		// counts still draw a 1-pixel sliver.
		if(w <= 0){
        	w = 1;
        }
		imgItemGage.setImageBitmap(Bitmap.createScaledBitmap(itemPieceBitmap, w, itemPieceHeight, true));
	}
    

    /**
     * Assigned in onCreate before anything posts to it; openComplete and the runnable both
     * schedule through it.
     */
    Handler handler;
    
    // Opens the result boxes one by one, then shows the result popup
    Runnable runnable = new Runnable() {
	    // Each tick advances processBoxNum and starts box_anim on that box, whose openAnimation
	    // listener makes the image visible. Small mode: ticks 1 to 4 reschedule after 300 ms, tick
	    // 5 waits 1000 ms, and tick 6 plays no sound and shows the result popup. Large mode does
	    // the same with 200 ms steps, a 1000 ms pause after box 12 and the popup on tick 13.
	    public void run() {
	    	processBoxNum += 1;
	    	
	    	// A fresh Animation and listener are built on every tick, each attached to a single
	    	// box.
	    	Animation opening = AnimationUtils.loadAnimation(GameActivity.this, R.anim.box_anim);
			opening.setAnimationListener(new openAnimation());
		    if(game_mode == GAME_MODE_1st){
		    	
		    	// Sound plays for boxes 1 to 5 only, not on the tick that opens the popup.
		    	if(processBoxNum < 6)
		    		playSoundEffect();
		    	
		    	if(processBoxNum == 1){
		    		imgResultSBox1.startAnimation(opening);
		    	}else if(processBoxNum == 2){
		    		imgResultSBox2.startAnimation(opening);
		    	}else if(processBoxNum == 3){
		    		imgResultSBox3.startAnimation(opening);
		    	}else if(processBoxNum == 4){
		    		imgResultSBox4.startAnimation(opening);
		    	}else if(processBoxNum == 5){
		    		imgResultSBox5.startAnimation(opening);
		    	}
		    	
		    	if(processBoxNum < 5)
	    			handler.postDelayed(this, 300);
		    	
		    	if(processBoxNum == 5)
		    		handler.postDelayed(this, 1000);
		    		
		    	// No further post is made on this tick, so the chain stops here.
		    	if(processBoxNum == 6)
		    		showPopupResult();
		    	
		    	
	    	}else{
	    		
	    		// Sound plays for boxes 1 to 12 only, not on tick 13.
	    		if(processBoxNum < 13)
		    		playSoundEffect();
	    		
	    		if(processBoxNum == 1){
		    		imgResultLBox1.startAnimation(opening);
		    	}else if(processBoxNum == 2){
		    		imgResultLBox2.startAnimation(opening);
		    	}else if(processBoxNum == 3){
		    		imgResultLBox3.startAnimation(opening);
		    	}else if(processBoxNum == 4){
		    		imgResultLBox4.startAnimation(opening);
		    	}else if(processBoxNum == 5){
		    		imgResultLBox5.startAnimation(opening);
		    	}else if(processBoxNum == 6){
		    		imgResultLBox6.startAnimation(opening);
		    	}else if( processBoxNum == 7){
		    		imgResultLBox7.startAnimation(opening);
		    	}else if(processBoxNum == 8){
		    		imgResultLBox8.startAnimation(opening);
		    	}else if(processBoxNum == 9){
		    		imgResultLBox9.startAnimation(opening);
		    	}else if(processBoxNum == 10){
		    		imgResultLBox10.startAnimation(opening);
		    	}else if(processBoxNum == 11){
		    		imgResultLBox11.startAnimation(opening);
		    	}else if(processBoxNum == 12){
		    		imgResultLBox12.startAnimation(opening);
		    	}
		    	
		    	if(processBoxNum < 12)
	    			handler.postDelayed(this, 200);
		    	
		    	if(processBoxNum == 12)
		    		handler.postDelayed(this, 1000);
		    	
		    	// Tick 13 posts nothing further and ends the large-mode reveal.
		    	if(processBoxNum == 13)
		    		showPopupResult();
	    	}
	    }
	};
    
	
	/**
	 * Sends the open request off the UI thread and afterwards, on the UI thread, turns
	 * SC.getInstance().passMsg and passValue into either the reveal or an error dialog.
	 */
	private class DoGetResultBoxTask extends AsyncTask<String, Integer, Long> {
		/**
		 * Replaced by the network result in doInBackground and read in onPostExecute.
		 */
		private NetworkResult ntwk_result = new NetworkResult();
		
		protected void onPreExecute(){
    		super.onPreExecute();
    	} 
		
		protected void onProgressUpdate(Integer... progress) {
	    } 

		protected void onCancelled() {
		   super.onCancelled();
		} 

	    protected Long doInBackground(String... strData) {
			if(game_mode == GAME_MODE_1st){
				
			}
			// Arguments are the cost, total_selected times 150, the box count and the mode, all as
			// strings; doInBackground reads these fields while isPlayGame blocks the handlers that
			// could change them.
			ntwk_result = NM.getInstance().getResultOpenBox(String.valueOf(total_selected*150), 
					String.valueOf(total_selected), String.valueOf(game_mode));
	        return 0L;
	    }

	    @Override
	    protected void onPostExecute(Long result) {
	    	// An empty message or METHOD_SUCCESS counts as success; any other message is shown to
	    	// the player in a dialog.
	    	if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS){
	    		if(ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")){
	        		Utils.getInstance().showAlertDialog(GameActivity.this, getString(R.string.msg_app_error_network_title), 
	        				ntwk_result.network_result_msg, true);
	    		}else{
	    			// passMsg and passValue are read from SC after the call; only a passMsg
	    			// containing "success" goes on to the reveal.
	    			if(SC.getInstance().passMsg.contains("success")){
	    				if(game_mode == GAME_MODE_1st){
	    					// The winning box is drawn from the selected boxes when passValue is
	    					// true and from the unselected ones when it is false.
	    					openComplete(getPassNum(SC.getInstance().passValue));
	    				}else{
	    					openComplete(getPassNum55(SC.getInstance().passValue));
	    				}
	    			}else{
	    				// A refused open unlocks the board so the player can change the selection
	    				// and retry; only the lack_of_gold case shows a dialog.
	    				isPlayGame = false;
	    				if(SC.getInstance().passMsg.contains("lack_of_gold")){
	    					Utils.getInstance().showAlertDialog(GameActivity.this, getString(R.string.box_open_err_gold_title), 
		    						getString(R.string.box_open_err_gold), false);
	    				}
	    			}
	    		}
	    	}else{
	    		Utils.getInstance().showAlertDialog(GameActivity.this, getString(R.string.msg_app_error_network_title), 
	    				ntwk_result.network_result_msg, true);
	    	}
	    }
	}
	
	/**
	 * Fetches the balance and item pieces in the background, then writes them to the gold label,
	 * the item label and the gauge.
	 */
	private class DoGetUserPointInfoTask extends AsyncTask<String, Integer, Long> {
		private NetworkResult ntwk_result = new NetworkResult();
		
		protected void onPreExecute(){
    		super.onPreExecute();
    	} 
		
		protected void onProgressUpdate(Integer... progress) {
	    } 

		protected void onCancelled() {
		   super.onCancelled();
		} 

	    protected Long doInBackground(String... strData) {
			ntwk_result = NM.getInstance().getUserPointInfo();
	        return 0L;
	    }

	    @Override
	    protected void onPostExecute(Long result) {
	    	if(ntwk_result.getCodeToInt() == NM.ERR_SUCCESS){
	    		if(ntwk_result.network_result_msg.length() > 0 && !ntwk_result.network_result_msg.equals("METHOD_SUCCESS")){
	        		Utils.getInstance().showAlertDialog(GameActivity.this, getString(R.string.msg_app_error_network_title), 
	        				ntwk_result.network_result_msg, true);
	    		}else{
	    			// Setting the gold label here also drops any deduction preview from an earlier
	    			// selection.
	    			textCurrentGold.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_gold));
	        		// The item label shows the current piece count over Values.ITEMPIECE_MAX_NUM,
	        		// for example 7 followed by a slash and the maximum.
	        		textCurrentItem.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_item_piece) + "/" + Values.ITEMPIECE_MAX_NUM);
	        		applyProgressBar(SC.getInstance().getUserPointInfo().cur_item_piece);
	    		}
	    	}else{
	    		Utils.getInstance().showAlertDialog(GameActivity.this, getString(R.string.msg_app_error_network_title), 
	    				ntwk_result.network_result_msg, true);
	    	}
	    }
	}
	
	/**
	 * Reveal listener: when box_anim starts on a result image, the image whose number equals
	 * processBoxNum becomes visible. It relies on the animation starting before the next tick
	 * increments processBoxNum.
	 */
	public class openAnimation implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			if(game_mode == GAME_MODE_1st){
				if(processBoxNum == 1){
					imgResultSBox1.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 2){
		    		imgResultSBox2.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 3){
		    		imgResultSBox3.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 4){
		    		imgResultSBox4.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 5){
		    		imgResultSBox5.setVisibility(View.VISIBLE);
		    	}
			}else{
				if(processBoxNum == 1){
					imgResultLBox1.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 2){
		    		imgResultLBox2.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 3){
		    		imgResultLBox3.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 4){
		    		imgResultLBox4.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 5){
		    		imgResultLBox5.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 6){
		    		imgResultLBox6.setVisibility(View.VISIBLE);
		    	}else if( processBoxNum == 7){
		    		imgResultLBox7.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 8){
		    		imgResultLBox8.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 9){
		    		imgResultLBox9.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 10){
		    		imgResultLBox10.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 11){
		    		imgResultLBox11.setVisibility(View.VISIBLE);
		    	}else if(processBoxNum == 12){
		    		imgResultLBox12.setVisibility(View.VISIBLE);
		    	}
			}
			
		}
		
	}
    
    /**
     * Attached to the outgoing panel's exit animation during a mode switch. game_mode already
     * holds the new mode when these callbacks run, so it names the incoming panel.
     */
    public class enterAnimation implements Animation.AnimationListener{

		@Override
		public void onAnimationEnd(Animation arg0) {
			// Both panels' animations are cleared at the end so neither keeps an animation
			// attached after the switch.
			layoutGameBoxs.clearAnimation();
			layoutGameBoxs2nd.clearAnimation();
			// The panel of the mode just left is hidden once its exit animation has finished.
			if(game_mode == GAME_MODE_1st){
				layoutGameBoxs2nd.setVisibility(View.GONE);
			}else{
				layoutGameBoxs.setVisibility(View.GONE);
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			// The incoming panel is made visible as the exit starts, so its enter animation,
			// started at the same moment, can be seen.
			if(game_mode == GAME_MODE_1st){
				layoutGameBoxs.setVisibility(View.VISIBLE);
			}else{
				layoutGameBoxs2nd.setVisibility(View.VISIBLE);
			}
		}
		
	}


}
