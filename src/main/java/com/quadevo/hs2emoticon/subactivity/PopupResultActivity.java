/*
 * Shows the outcome popup after a result is decided. It reads an item number, a piece count and a
 * win flag from the launching Intent, then hides or fills the result views to match. On a win it
 * starts a frame animation, and in every case it plays a one-shot sound. The confirm button and
 * the back key both return RESULT_OK and close with a fade-out transition.
 */
package com.quadevo.hs2emoticon.subactivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevo.hs2emoticon.R;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.common.Values;

public class PopupResultActivity extends Activity {
	private final static String TAG = "PopupResultActivity";
	boolean startFlag = false;
	private Button btnWinConfirm;
	private TextView textResultWarning;
	private ImageView imgResultCongratulation;
	private ImageView imgCongratulationMsg;
	private ImageView imgCongratulationRibbon;
	private ImageView imgResultItem;
	private ImageView imgPlus;
	private ImageView imgResultPiece;
	private TextView textResultItem;
	private TextView textResultPiece;
	
	AnimationDrawable animation;
	MediaPlayer audio_play;
	
	/**
	 * Holds the ResultItem extra. When it matches none of the three Values item constants, the
	 * item image and text keep whatever the layout gives them.
	 */
	int item = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent i = getIntent();
		item = i.getIntExtra("ResultItem", 0);
		int piece = i.getIntExtra("ResultPiece", 0);
		// A missing ResultType extra defaults to false, so the lose layout is shown.
		boolean win = i.getBooleanExtra("ResultType", false);

		// The layout must be set before initView runs; otherwise findViewById finds nothing and
		// every view field stays null.
		setContentView(R.layout.activity_popup_win);

		
		initView();
		
		setBtnClickListener();
		
		
		if(win) {
			imgResultCongratulation.setImageResource(R.anim.congratulation_anim);
			// The cast relies on congratulation_anim being inflated as an AnimationDrawable when
			// it is set as the image resource.
			animation = (AnimationDrawable) imgResultCongratulation.getDrawable();
			// Starting the animation is posted to the view's message queue so it runs after the
			// view is attached to a window, rather than during onCreate.
			imgResultCongratulation.post(new Runnable() {
				
				@Override
				public void run() {
					animation.start();
				}
			});
			textResultWarning.setVisibility(View.GONE);
		} else {
			// On a loss the ribbon is made INVISIBLE so it keeps its space in the layout, while
			// the other views are GONE and collapse.
			imgResultCongratulation.setVisibility(View.GONE);
			imgCongratulationMsg.setImageResource(R.drawable.result_item_lose_text);
			imgCongratulationRibbon.setVisibility(View.INVISIBLE);
			imgResultItem.setVisibility(View.GONE);
			textResultItem.setVisibility(View.GONE);
			imgPlus.setVisibility(View.GONE);
		}
		
		// This runs for losses too, but there the item views are already GONE, so only hidden
		// content changes.
		if (item == Values.ITEM_1st_NUM) {
			imgResultItem.setImageResource(R.drawable.result_1st_item_card);
			textResultItem.setText(Values.ITEM_1st_STR);
		} else if (item == Values.ITEM_2nd_NUM) {
			imgResultItem.setImageResource(R.drawable.result_2nd_item_card);
			textResultItem.setText(Values.ITEM_2nd_STR);
		} else if (item == Values.ITEM_3rd_NUM) {
			imgResultItem.setImageResource(R.drawable.result_3rd_item_card);
			textResultItem.setText(Values.ITEM_3rd_STR);
		}
		
		// With no piece the plus sign is hidden as well, so a win without a piece shows only the
		// item card.
		if (piece == 0) {
			imgPlus.setVisibility(View.GONE);
			imgResultPiece.setVisibility(View.GONE);
			textResultPiece.setVisibility(View.GONE);
		} else {
			// The count is appended to a fixed label; for example, a piece value of 3 shows the
			// label followed by 3.
			textResultPiece.setText("조각 X"+piece);
		}
		
		playSoundEffect();
	}

	@Override
	protected void onStart() {
		super.onStart();

		if(!startFlag) {
			startFlag=true;
		}
	}

	private void playSoundEffect() {
		// A player still sounding from an earlier call is stopped and released before the field is
		// replaced.
		if(audio_play != null && audio_play.isPlaying()) {
			audio_play.stop();
			audio_play.release();
			audio_play = null;
		}

		// MediaPlayer.create returns an already prepared player, so start can be called without a
		// separate prepare step.
		audio_play = MediaPlayer.create(PopupResultActivity.this, R.raw.result);
		audio_play.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// The listener releases the player when playback ends and clears the field, so the
				// isPlaying check in a later call sees null.
				if(audio_play != null) {
					audio_play.release();
					audio_play = null;
				}
			}
		});
		audio_play.start();
	}
	
	private void initView() {
		Utils.getInstance().printLog(false, TAG, "[initView]");
		
		btnWinConfirm = (Button) findViewById(R.id.btnWinConfirm);
		textResultItem = (TextView) findViewById(R.id.textResultItem);
		textResultPiece = (TextView) findViewById(R.id.textResultPiece);
		textResultWarning = (TextView) findViewById(R.id.textResultWarning);
		imgCongratulationRibbon = (ImageView) findViewById(R.id.imgCongratulationRibbon);
		imgCongratulationMsg = (ImageView) findViewById(R.id.imgCongratulationMsg);
		imgResultItem = (ImageView) findViewById(R.id.imgResultItem);
		imgPlus = (ImageView) findViewById(R.id.imgPlus);
		imgResultPiece = (ImageView) findViewById(R.id.imgResultPiece);
		imgResultCongratulation = (ImageView) findViewById(R.id.imgResultCongratulation);
		Typeface face = Typeface.createFromAsset(getAssets(),"fonts/KoPubDotumBold.ttf");
		textResultItem.setTypeface(face);
		textResultPiece.setTypeface(face);
		textResultWarning.setTypeface(face);
		btnWinConfirm.setTypeface(face);
	}
	
	private void setBtnClickListener() {
		btnWinConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Utils.getInstance().printLog(false, TAG, "[btnWinConfirm] pressed");

				// The caller receives the same RESULT_OK from this button as from the back key, so
				// it cannot tell the two apart.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		 super.finish();
		 
		 // This replaces the default exit animation: no_anim for the screen returning and
		 // fast_fade_out for this popup.
		 overridePendingTransition(R.anim.no_anim, R.anim.fast_fade_out);
	}
}
