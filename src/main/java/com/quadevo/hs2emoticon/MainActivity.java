/*
 * Runs the app's home screen, from startup through login, balance display, the charge and exchange
 * panels, and the exit prompt. onCreate starts the ad and offer-wall SDKs, makes sure a device id
 * exists and checks the phone number. It then starts a chain of AsyncTasks: login or user-id
 * validation, then init data (version check, notice, GCM registration) and a banner. Once the
 * static statusInit flag is set, each onResume refreshes points, then the live feed, then the mail
 * marker. Three panels (home buttons, charge, exchange) swap through paired animations whose
 * listeners read mainMode. Exchange and piece requests lead to RequestActivity, whose result shows
 * a completion popup.
 */
package com.quadevo.hs2emoticon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fpang.lib.FpangSession;
import com.google.android.gcm.GCMRegistrar;
import com.quadevo.hs2emoticon.common.CM;
import com.quadevo.hs2emoticon.common.NM;
import com.quadevo.hs2emoticon.common.SC;
import com.quadevo.hs2emoticon.common.Utils;
import com.quadevo.hs2emoticon.common.Values;
import com.quadevo.hs2emoticon.container.BannerItem;
import com.quadevo.hs2emoticon.container.GamePrice;
import com.quadevo.hs2emoticon.container.NetworkResult;
import com.quadevo.hs2emoticon.elements.DynamicImageView;
import com.quadevo.hs2emoticon.subactivity.PopupGoldActivity;
import com.quadevo.hs2emoticon.subactivity.PopupRecomActivity;
import com.quadevo.hs2emoticon.subactivity.PopupTextActivity;
import com.igaworks.IgawCommon;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.nextapps.naswall.NASWall;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tnkfactory.ad.TnkSession;
import com.tnkfactory.ad.TnkStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import net.metaps.sdk.Factory;

public class MainActivity extends Activity {

	private final static String TAG = "MainActivity";
	/**
	 * Static, so it outlives this instance for the whole process. It is set true only in
	 * DoGetInitDataTask, on the path without a forced update, and nothing here sets it back. A
	 * recreated activity therefore skips the startup chain in onCreate, and onResume runs its
	 * refresh only once this is true.
	 */
	private static boolean statusInit = false;
	/**
	 * Marks that the login screen has been requested, either from onCreate or after leaving in
	 * settings. While it is true and CM reports no login, every onResume reopens LoginActivity.
	 * Both writes in this class set it to true; none clear it.
	 */
	private static boolean statusInitLogin = false;
	
	RelativeLayout layoutMainView;
	FrameLayout adLayout;
	Button btnRequestItem;
	RelativeLayout layoutMainButtons;
	RelativeLayout layoutMainCharge;
	RelativeLayout layoutMainExchange;
	TextView textChargeWarning;
	TextView textExchangePrice1st;
	TextView textExchangePrice2nd;
	TextView textExchangePrice3rd;
	TextView textMainTitle;
	DynamicImageView bannerImage;
    TextView textNickname;
    TextView textCurrentGold;
    TextView textCurrentItem;
    Button btnMainSetting;
    Button btnMainMail;
    Button btnMainMyPage;
    Button btnMoveToCharge;
    TextView textLiveContent;
    Button btnLiveMore;
    Button btnMainGame;    
    Button btnMainCharge;
    Button btnMainItemBox;
    Button btnMainExchange;
    Button btnExchangeFirst;
    Button btnExchangeSecond;
    Button btnExchangeThird;
    Button btnExchangeLink;
    Button btnChargeNAS;
    Button btnChargeAdpopcorn;
    Button btnChargeTNK;
    Button btnChargeAdSync;
    Button btnChargeMetaps;
    ImageView imgNewMainMail;
    ImageView imgItemGage;
    /**
     * Full-size gauge image, decoded once in initView and never replaced. Each redraw scales a
     * fresh copy from it, so repeated calls never shrink an already scaled bitmap.
     */
    Bitmap itemPieceBitmap;
	int itemPieceWidth;
	int itemPieceHeight;

	
    /**
     * Shared loader used for the banner, always with MainApplication.options and
     * animateFirstListener, both in onResume and in DoGetBannerDataTask.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();            // Get singleton instance
    ImageLoadingListener animateFirstListener = new MainApplication.AnimateFirstDisplayListener();

    /**
     * Index into SC's banner list, or -1 until DoGetBannerDataTask has picked one. While it is -1,
     * banner taps are ignored when the list is non-empty, and onResume does not re-pick.
     */
    int selectedBanner = -1;
	
    /**
     * Request codes for startActivityForResult; onActivityResult switches on these to decide how
     * to treat each returned result.
     */
    public final static int REQ_LOGIN_ACTIVITY = 2001;
    public final static int REQ_POPUP_RESULT_REQUEST = 2002;
    public final static int REQ_SETTING_ACTIVITY = 2003;
    
    /**
     * Values for mainMode. It must be assigned before a panel animation starts, because
     * menuEnterAnimation reads it to decide which panel to show and clear.
     */
    static final int MAIN_HOME_MODE = 0;
    static final int MAIN_CHARGE_MODE = 1;
    static final int MAIN_EXCHANGE_MODE = 2;
    
    int mainMode = MAIN_HOME_MODE;
	
	/**
	 * Values sent as the "PopupType" extra to PopupTextActivity; notices use the default type, and
	 * completion and notification popups use the small one.
	 */
	int DEFAULT_POPUP_TYPE = 0;
	int SMALL_POPUP_TYPE = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	

        // iGAWorks 초기화
        IgawCommon.startApplication(this);
        
        // NAS 초기화
        NASWall.init(this, false);

        // ADsync 초기화
        FpangSession.setMarket("google");
      
        // Metaps 초기화
        Factory.initialize(this, null, "YOUR_METAPS_APP_ID", 0);
        
        // CM gets this activity as its context before any of the CM reads further down in
        // onCreate.
        CM.getInstance().setContext(this);

        // The id is created only when CM holds an empty one. makeDeviceId stores it through
        // setDeviceId, and its return value is ignored here.
        if (CM.getInstance().getDeviceId().length() < 1) {
        	makeDeviceId();
        }
        
        // initView must run first, because setBtnClickListener attaches to the views it looks up.
        // Both run before any task can post results into those views.
        initView();
        setBtnClickListener();
		String phoneNum = Utils.getInstance().getPhoneNumber(this);
        // The startup chain runs only when the number is non-empty and its first three characters
        // contain "010". For example "01012345678" passes, while "" or "0311234567" only get the
        // error dialog.
        if( (phoneNum.length() == 0) || (phoneNum.substring(0, 3).contains("010") == false) ) {
			Utils.getInstance().showAlertDialog(this, 
					getString(R.string.msg_app_error_phone_title),
					getString(R.string.msg_app_error_phonenum),
					true);
        }else {
        	// Skipped when an earlier instance in this process already finished init. In that case
        	// onResume's refresh takes over instead.
        	if( statusInit == false ) {
				Utils.getInstance().printLog(false, TAG, "[onCreate] getInitData" );  
        		if( Utils.getInstance().isNetworkConnected(this) ) {
        			// Without a login, the login screen opens and its result continues in
        			// onActivityResult under REQ_LOGIN_ACTIVITY. With a login, validation starts
        			// directly, and on success it chains to init data and banners.
        			if( CM.getInstance().getLogin() == false ) {
        				statusInitLogin = true;
        				moveToLoginActivity();
        			}else {
        				new DoGetValidateUserIDTask().execute();	
        			}
        		}else {
    				Utils.getInstance().showAlertDialog(this, 
    						getString(R.string.msg_app_error_network_title),
    	    				getString(R.string.msg_app_quit_by_network_not_connected),
    	    				true);
        		}					
        	}
        }
	}
	
	/**
	 * IgawCommon.startSession here pairs with IgawCommon.endSession in onPause.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        Utils.getInstance().printLog(false, TAG, "[onResume]" );
        // iGAWorks 세션 시작
        IgawCommon.startSession(this);

        // Sends the user back to login on each resume for as long as the login flag is set and CM
        // still reports no login.
        if( statusInitLogin == true && CM.getInstance().getLogin() == false ) {
			moveToLoginActivity();
        }
        
        // With a known user id, this refreshes points (which chains to the live feed and the mail
        // check) and shows any pending notification. Without one, DoGetUserIDTask fetches it and
        // then chains to validation.
        if( statusInit == true ) {
        	if( CM.getInstance().getUserID() > 0 ) {
        		new DoGetUserPointInfoTask().execute();
            	getNotificationMessage();
        	}else {
        		new DoGetUserIDTask().execute();	
        	}     	
			
        	// Picks a new random banner on each resume, but only after the first pick has been
        	// made. (int)(Math.random()*10) gives 0 to 9, which is then reduced modulo the list
        	// size. For example, 3 banners and a random value of 0.75 give 7 % 3 = 1.
        	if( selectedBanner != (-1) && SC.getInstance().getBannerUrls().size() != 0 ) {
				selectedBanner = (int) (Math.random() * 10) % SC.getInstance().getBannerUrls().size();	
				BannerItem item = SC.getInstance().getBannerUrls().get(selectedBanner);
				imageLoader.displayImage(item.banner_url, bannerImage, MainApplication.options, animateFirstListener);
			}
        }
    }

	@Override
    protected void onPause() {
        super.onPause();
        Utils.getInstance().printLog(false, TAG, "[onPause]" );
        // iGAWorks 세션 종료
        IgawCommon.endSession(); 
    }

	/**
	 * setIntent replaces the starting intent, so that getNotificationMessage reads the extra from
	 * the newly delivered intent.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    setIntent(intent);
        Utils.getInstance().printLog(false, TAG, "[onNewIntent]" );
	    getNotificationMessage();
	}

	private void initView() {
		btnRequestItem = (Button) findViewById(R.id.btnRequestItem);
		
		adLayout = new FrameLayout(this);
		layoutMainView = (RelativeLayout) findViewById(R.id.layoutMainView);
		layoutMainButtons = (RelativeLayout) findViewById(R.id.layoutMainButtons);
		layoutMainCharge = (RelativeLayout) findViewById(R.id.layoutMainCharge);
		layoutMainExchange = (RelativeLayout) findViewById(R.id.layoutMainExchange);
		textChargeWarning = (TextView) findViewById(R.id.textChargeWarning);
		textExchangePrice1st = (TextView) findViewById(R.id.textExchangePrice1st);
		textExchangePrice2nd = (TextView) findViewById(R.id.textExchangePrice2nd);
		textExchangePrice3rd = (TextView) findViewById(R.id.textExchangePrice3rd);
		textMainTitle = (TextView) findViewById(R.id.textMainTitle);
		bannerImage = (DynamicImageView) findViewById(R.id.imgBanner);
		textNickname = (TextView) findViewById(R.id.textNickname);
		textCurrentGold = (TextView) findViewById(R.id.textCurrentGold);
		textCurrentItem = (TextView) findViewById(R.id.textCurrentItem);
		btnMainSetting = (Button) findViewById(R.id.btnMainSetting);
		btnMainMail = (Button) findViewById(R.id.btnMainMail);
		btnMainMyPage = (Button) findViewById(R.id.btnMainProfile);
		btnMoveToCharge = (Button) findViewById(R.id.btnMoveToCharge);
		textLiveContent = (TextView) findViewById(R.id.textLiveContent);
		btnLiveMore = (Button) findViewById(R.id.btnLiveMore);
		btnMainGame = (Button) findViewById(R.id.btnMainGame);
		btnMainCharge = (Button) findViewById(R.id.btnMainCharge);
		btnMainItemBox = (Button) findViewById(R.id.btnMainItemBox);
		btnMainExchange = (Button) findViewById(R.id.btnMainExchange);
		// A TextView's marquee only scrolls while the view is selected, so this lets the live feed
		// line scroll if the layout has marquee on.
		textLiveContent.setSelected(true);
		
		btnExchangeFirst = (Button) findViewById(R.id.btnExchangeFirst);
		btnExchangeSecond = (Button) findViewById(R.id.btnExchangeSecond);
		btnExchangeThird = (Button) findViewById(R.id.btnExchangeThird);
		btnExchangeLink = (Button) findViewById(R.id.btnExchangeLink);

		btnChargeNAS = (Button) findViewById(R.id.btnChargeNAS);
		btnChargeAdpopcorn = (Button) findViewById(R.id.btnChargeAdpopcorn);
		btnChargeTNK = (Button) findViewById(R.id.btnChargeTNK);
		btnChargeAdSync = (Button) findViewById(R.id.btnChargeAdSync);
		btnChargeMetaps = (Button) findViewById(R.id.btnChargeMetaps);
		imgNewMainMail = (ImageView) findViewById(R.id.imgNewMainMail);
		imgItemGage = (ImageView) findViewById(R.id.imgItemGage);
		// The gauge bitmap is decoded once. Its width and height are cached right after, as the
		// base that applyProgressBar scales from.
		itemPieceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.common_item_piece_gage);

		itemPieceWidth = itemPieceBitmap.getWidth();
		itemPieceHeight = itemPieceBitmap.getHeight();
        
        Typeface ftBold = Typeface.createFromAsset(getAssets(), "fonts/KoPubDotumBold.ttf");
        
        textMainTitle.setTypeface(ftBold);
        textNickname.setTypeface(ftBold);
        textCurrentGold.setTypeface(ftBold);
        textCurrentItem.setTypeface(ftBold);
        textLiveContent.setTypeface(ftBold);
        textExchangePrice1st.setTypeface(ftBold);
        textExchangePrice2nd.setTypeface(ftBold);
        textExchangePrice3rd.setTypeface(ftBold);
        textChargeWarning.setTypeface(ftBold);
        
		// When CM holds an empty nickname, the layout's own text is left in place.
		if( CM.getInstance().getNickname().length() > 0 ) {
			textNickname.setText(CM.getInstance().getNickname());
		}
	}

	private void setBtnClickListener() {
		// With no banners loaded, a tap opens the fallback URL from resources. Otherwise it opens
		// the chosen banner's banner_move_url.
		bannerImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( SC.getInstance().getBannerUrls().size() == 0 ) {
					Uri marketUri = Uri.parse(getString(R.string.banner_app_url));
	                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
	                startActivity(marketIntent);
				}else {
					if( selectedBanner == -1 ) {
						return;
					}			
					BannerItem item = SC.getInstance().getBannerUrls().get(selectedBanner);
					Uri marketUri = Uri.parse(item.banner_move_url);
	                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
	                startActivity(marketIntent);
				}
			}
		});
		
		// Opens a fixed URL taken from string resources; no server data is involved.
		btnExchangeLink.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri marketUri = Uri.parse(getString(R.string.munsang_app_url));
                Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
                startActivity(marketIntent);
			}
		});
		
		btnExchangeFirst.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				// Compares against list position 0 while sending item code 20. This relies on the
				// price list order matching the codes 20, 30 and 0. A tap before the prices have
				// arrived does nothing. The exchange reply can still report lack_of_gold.
				if( SC.getInstance().getGamePrice().size() <= 0 ) {
					return;
				}
				if( SC.getInstance().getGamePrice().get(0).gold > SC.getInstance().getUserPointInfo().cur_gold ) { 
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.game_title_err_gold),
							getString(R.string.box_open_err_gold),
							false);
				}else {
			        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
		    		// The exchange task starts only after the user confirms; cancel just closes
		    		// the dialog. The balance check above uses cached point info, so the server
		    		// can still refuse.
		    		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
		    			public void onClick(DialogInterface dialog, int which){ 
		    				dialog.dismiss();
		    				new DoExchangeItemTask().execute(Values.ITEM_1st_NUMSTR);
		    			} 
		        	}); 
		    		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() { 
		        		public void onClick(DialogInterface dialog, int which){ 
		        			dialog.dismiss(); 
		       		} 
		    		});
		       		alert.setTitle(R.string.request_title);
		       		alert.setMessage(getString(R.string.main_request_item_1st));
		       		alert.show();
				}
			}
			
		});
		
		// Same flow as the first button, but it needs at least two prices, compares the price at
		// position 1 and sends ITEM_2nd_NUMSTR.
		btnExchangeSecond.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( SC.getInstance().getGamePrice().size() <= 1 ) {
					return;
				}
				if( SC.getInstance().getGamePrice().get(1).gold > SC.getInstance().getUserPointInfo().cur_gold ) { 
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.game_title_err_gold),
							getString(R.string.box_open_err_gold),
							false);
				}else {
			        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
		    		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
		    			public void onClick(DialogInterface dialog, int which){ 
		    				dialog.dismiss();
		    				new DoExchangeItemTask().execute(Values.ITEM_2nd_NUMSTR);
		    			} 
		        	}); 
		    		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() { 
		        		public void onClick(DialogInterface dialog, int which){ 
		        			dialog.dismiss(); 
		       		} 
		    		});
		       		alert.setTitle(R.string.request_title);
		       		alert.setMessage(getString(R.string.main_request_item_2nd));
		       		alert.show();
				}
			}
			
		});
		
		// Same flow again, needing three prices, comparing position 2 and sending ITEM_3rd_NUMSTR.
		btnExchangeThird.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if( SC.getInstance().getGamePrice().size() <= 2 ) {
					return;
				}
				if( SC.getInstance().getGamePrice().get(2).gold > SC.getInstance().getUserPointInfo().cur_gold ) { 
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.game_title_err_gold),
							getString(R.string.box_open_err_gold),
							false);
				}else {
			        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
		    		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
		    			public void onClick(DialogInterface dialog, int which){ 
		    				dialog.dismiss();
		    				new DoExchangeItemTask().execute(Values.ITEM_3rd_NUMSTR);
		    			} 
		        	}); 
		    		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() { 
		        		public void onClick(DialogInterface dialog, int which){ 
		        			dialog.dismiss(); 
		       		} 
		    		});
		       		alert.setTitle(R.string.request_title);
		       		alert.setMessage(getString(R.string.main_request_item_3rd));
		       		alert.show();
				}
			}
			
		});
		
		// Each offer wall below receives the CM user id as a decimal string, for example 1234
		// becomes "1234".
		btnChargeNAS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				NASWall.open(MainActivity.this, String.valueOf(CM.getInstance().getUserID()));				
			}
		});
		
		btnChargeAdpopcorn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				IgawCommon.setUserId(String.valueOf(CM.getInstance().getUserID()));
				IgawAdpopcorn.openOfferWall(MainActivity.this);
			}
		});	
			
		// TnkStyle fields are static, so the style is reset and reapplied just before each
		// showAdList.
		btnChargeTNK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Style 변경
				setTnkStyleFull();		
				TnkSession.setUserName(MainActivity.this, String.valueOf(CM.getInstance().getUserID()));
				TnkSession.showAdList(MainActivity.this, "무료 골드 충전소");
			}
			
		});	
		
		btnChargeAdSync.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				FpangSession.setUserId(String.valueOf(CM.getInstance().getUserID()));
				FpangSession.showAdsyncList(MainActivity.this, "무료 골드 충전소");
			}
		});	
		
		btnChargeMetaps.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {				
					Factory.launchOfferWall(MainActivity.this, String.valueOf(CM.getInstance().getUserID()), "");
				}
			});	
		
		// This button is only made visible by DoGetUserPointInfoTask when the piece count is full.
		// The server reply decides the outcome.
		btnRequestItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DoReqItemTask().execute();				
			}
		});
		
		btnMainSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				moveToSettingActivity();
			}
		});
		
		btnMainMail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				moveToMailBoxActivity();
			}
		});
		
		btnMainMyPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				moveToMyPageActivity();				
			}
		});		
		
		// The mode guard stops repeated taps from restarting the slide while the charge panel is
		// already shown. btnMainCharge below has no such guard.
		btnMoveToCharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if( mainMode != MAIN_CHARGE_MODE ) {
					mainMode = MAIN_CHARGE_MODE;
					// The buttons' exit animation carries menuEnterAnimation. That listener shows
					// the panel picked by mainMode when the animation starts and hides the buttons
					// when it ends. The panel's own enter animation runs at the same time.
					Animation menuAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.menu_start_exit);
					menuAnim.setAnimationListener(new menuEnterAnimation());
					layoutMainButtons.startAnimation(menuAnim);
					
					menuAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.menu_start_enter);
					layoutMainCharge.startAnimation(menuAnim);
				}
			}
		});	
		
		btnLiveMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				moveToLiveActivity();	
			}
		});	
		
		btnMainGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moveToGameActivity();
			}
		});	
		
		btnMainCharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mainMode = MAIN_CHARGE_MODE;
				Animation menuAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.menu_start_exit);
				menuAnim.setAnimationListener(new menuEnterAnimation());
				layoutMainButtons.startAnimation(menuAnim);
				
				menuAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.menu_start_enter);
				layoutMainCharge.startAnimation(menuAnim);
			}
		});		
		
		btnMainItemBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				moveToInventoryActivity();				
			}
		});	
		
		// Prices are fetched again on each open and fill the labels when the reply arrives, which
		// may be after the slide has finished.
		btnMainExchange.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new DoGetGamePriceTask().execute();
				mainMode = MAIN_EXCHANGE_MODE;
				Animation menuAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.menu_start_exit);
				menuAnim.setAnimationListener(new menuEnterAnimation());
				layoutMainButtons.startAnimation(menuAnim);
				
				menuAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.menu_start_enter);
				layoutMainExchange.startAnimation(menuAnim);
			}
		});		
	}
	
	/**
	 * Back is consumed here (returns true). Other keys, and non-down actions, go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		if( event.getAction() == KeyEvent.ACTION_DOWN ) {
		    switch( keyCode ) {
		    case KeyEvent.KEYCODE_BACK:
		    	// mainMode goes back to home at once. The panel to slide out is chosen by checking
		    	// whether the exchange panel is visible; otherwise the charge panel is used.
		    	if( mainMode != MAIN_HOME_MODE ) {
			    	mainMode = MAIN_HOME_MODE;
					Animation menuAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.menu_end_exit);
					menuAnim.setAnimationListener(new menuEndAnimation());
					if( layoutMainExchange.getVisibility() == View.VISIBLE ) {
						layoutMainExchange.startAnimation(menuAnim);	
					}else {
						layoutMainCharge.startAnimation(menuAnim);	
					}
					
					menuAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.menu_end_enter);
					layoutMainButtons.startAnimation(menuAnim);		
		    	}else {
		    		// Before the review flag is set, the list has three items: review, quit,
		    		// cancel. After it is set, the list has two: OK (quit) and cancel.
		    		boolean isRecommendMsg = CM.getInstance().getReviewEnable();
		    		String msgConfirmTitle = "";
		    		String[] strMsgArry;		    		
		    		if( isRecommendMsg == false ) {
		    			msgConfirmTitle = "해피몬을 잘 사용하고 계시다면~ 리뷰 고고!";
		    			strMsgArry = new String[]{"리뷰쓰기\n(별 5개 주세요~ 감사^^)", "해피몬 종료", getString(R.string.cancel)};
		    		}else {
		    			msgConfirmTitle = "해피몬을 종료하시겠습니까?";
		    			strMsgArry = new String[]{getString(R.string.ok), getString(R.string.cancel)};
		    		}		    		
		    		
		    		AlertDialog.Builder exitPopup = new AlertDialog.Builder(MainActivity.this);
		    		exitPopup.setIcon(R.drawable.ic_launcher);
		        	exitPopup.setItems(strMsgArry, new DialogInterface.OnClickListener() {		            	 
		                public void onClick(DialogInterface dialog, int whichnum) { 
		                	// The flag is read again at click time, and the list does not change
		                	// while the dialog is open. With the two-item list, OK at 0 becomes 1
		                	// and finishes, and cancel at 1 becomes 2 and dismisses. With three
		                	// items, 0 sets the flag and opens the store URL.
		                	boolean isRecommendMsgEnable = CM.getInstance().getReviewEnable();
		                	// 리뷰 항목이 없는 목록이면 인덱스를 한 칸 밀어 맞춘다.
		                	if( isRecommendMsgEnable == true ) {
		                		whichnum++;
		                	}		                	
		                	if( whichnum == 0 ) {
		    					CM.getInstance().setReviewEnable(true);
		            			Uri marketUri = Uri.parse(getString(R.string.app_url));
		                        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
		                        startActivity(marketIntent);
		                	}else if( whichnum == 1 ) {
		                		finish();
		                	}else {                		
		                		dialog.dismiss(); 
		                	}
		                } 
		            }); 
		        	exitPopup.setTitle(msgConfirmTitle);
		        	exitPopup.show();
		    	}
		        return true;
		    default:
		    	break;
		    }
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * GCM 서비스에 신규 기기를 등록한다.
	 */
	private void registerGCMService() {
    	Utils.getInstance().printLog(false, TAG, "[registerGCMService]" );
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		final String regId = GCMRegistrar.getRegistrationId(this);
		
		if( "".equals(regId) ) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
	}
	    
	/**
	 * Results that are not RESULT_OK, such as a cancelled login, are dropped entirely. OK results
	 * are expected to carry a non-null data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (resultCode != Activity.RESULT_OK) {
	    	return;
	    }
	    
	    switch (requestCode) {
	    case REQ_LOGIN_ACTIVITY:
	    {
			// "NONE" continues startup, "EXIT" closes the app, and any other value does nothing.
			String operation = data.getStringExtra("OperationFlag");
	    	Utils.getInstance().printLog(false, TAG, "[onActivityResult]" + "operation :" + operation);
	    	if( operation.contentEquals("NONE") ) {
	    		if( CM.getInstance().getNickname().length() > 0 ) {
					textNickname.setText(CM.getInstance().getNickname());
				}
		    	if( CM.getInstance().getUserID() > 0 ) {
		        	// The 10-gold popup is skipped when SC's login check reports "exist" or
		        	// "reentrance", so only other results get it. Validation then runs, and the
		        	// banner is fetched at the end whichever branch was taken.
		        	if( SC.getInstance().getCheckLogin().contentEquals("exist") == false && SC.getInstance().getCheckLogin().contentEquals("reentrance") == false ) { 
		        		showPopupGold(10);		        		
		        	}   	
		        	new DoGetValidateUserIDTask().execute();	
		    	}else {
		    		new DoGetUserIDTask().execute();	
		    	}
		    	new DoGetBannerDataTask().execute();
	    	}else if( operation.contentEquals("EXIT") ) {
	    		finish();
	    	}
	    }
		break;
		// Any OK result from RequestActivity shows the small completion popup.
		case REQ_POPUP_RESULT_REQUEST:
			showPopupText("이모티콘 신청완료", getString(R.string.request_complete), SMALL_POPUP_TYPE);			
			break;	
	    // On "LEAVE", login, GCM id and nickname are cleared, the recommender is reset to its
	    // default, GCM is unregistered and the app closes. The login flag makes any later resume
	    // in this process return to login.
	    case REQ_SETTING_ACTIVITY:
            boolean leave = data.getBooleanExtra("LEAVE", false);
            if (leave == true) {
                CM.getInstance().setLogin(false);
                CM.getInstance().setGcmId("");
                CM.getInstance().setNickname("");
                CM.getInstance().setRecommend("추천인없음");
                GCMRegistrar.unregister(getApplicationContext());                
                statusInitLogin = true;
                finish();
            }   
	    	break;
	     default:
	     break;
        }
	}

	/**
	 * The item number travels as the "ResultItem" extra. The screen's OK result comes back under
	 * REQ_POPUP_RESULT_REQUEST and triggers the completion popup.
	 */
	private void moveToRequestActivity(int resultItem) {
    	Utils.getInstance().printLog(false, TAG, "[moveToRequestActivity]" );
        Intent intent = new Intent(this, RequestActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ResultItem", resultItem);
        startActivityForResult(intent, REQ_POPUP_RESULT_REQUEST);
    }
	
	/**
	 * CLEAR_TOP with SINGLE_TOP, used by every move method here, brings an existing instance of
	 * the target to the front instead of stacking a new one.
	 */
	private void moveToLoginActivity() {
    	Utils.getInstance().printLog(false, TAG, "[moveToLoginActivity]" );
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, REQ_LOGIN_ACTIVITY);
	}
	
	private void moveToSettingActivity() {
    	Utils.getInstance().printLog(false, TAG, "[moveToSettingActivity]" );
        Intent intent = new Intent(this, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, REQ_SETTING_ACTIVITY);
	}
	
	private void moveToMyPageActivity() {
    	Utils.getInstance().printLog(false, TAG, "[moveToMyPageActivity]" );
        Intent intent = new Intent(this, MyPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);	
	}
	
	private void moveToMailBoxActivity() {
    	Utils.getInstance().printLog(false, TAG, "[moveToMailBoxActivity]" );
        Intent intent = new Intent(this, MailboxActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);	
	}
	
	private void moveToLiveActivity() {
    	Utils.getInstance().printLog(false, TAG, "[moveToLiveActivity]" );
        Intent intent = new Intent(this, LiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);	
	}
	
	private void moveToGameActivity() {
    	Utils.getInstance().printLog(false, TAG, "[moveToGameActivity]" );
        Intent intent = new Intent(this, GameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);	
	}	
	
	private void moveToInventoryActivity() {
    	Utils.getInstance().printLog(false, TAG, "[moveToInventoryActivity]" );
        Intent intent = new Intent(this, InventoryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);	
	}
	
	/**
	 * The popup helpers start with NEW_TASK. overridePendingTransition has to follow startActivity
	 * directly to replace the default transition with the fast fade.
	 */
	private void showPopupRecommend() {
    	Utils.getInstance().printLog(false, TAG, "[showPopupRecommend]" );
        Intent intent = new Intent(this, PopupRecomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim);
	}
	
	/**
	 * The amount is sent as "ResultGold"; every caller in this class passes 10.
	 */
	private void showPopupGold(int gold) {
    	Utils.getInstance().printLog(false, TAG, "[showPopupGold]" );
        Intent intent = new Intent(this, PopupGoldActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ResultGold", gold);
        startActivity(intent);
        overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim);
	}	
	
    /**
     * TelephonyManager.getDeviceId and getSimSerialNumber need the phone-state permission. Only
     * the stored side effect matters to onCreate. Example: a device hash of 1 and a serial hash of
     * -1 give low bits 0x00000001FFFFFFFF; without the 0xffffffffL mask, the sign-extended -1
     * would overwrite the device half with all ones.
     */
    private String makeDeviceId()
    {
        final TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The high 64 bits are the ANDROID_ID hash. The low 64 bits put the device id hash in the
        // upper half and the SIM serial hash, kept to 32 bits, in the lower. A null source becomes
        // the text "null" through the "" + concatenation above, so this never throws on null ids.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        CM.getInstance().setDeviceId(deviceUuid.toString());
    	Utils.getInstance().printLog(false, TAG, "[makeDeviceId] deviceID : " + deviceUuid.toString() );
        return deviceUuid.toString();
    }

    /**
     * Redraws the item gauge for curItemNum pieces, where 40 is full. Values above 40 are clamped.
     * The width comes from itemPieceWidth and the source is itemPieceBitmap, both the full gauge read
     * once in initView; the scaled copy is only shown.
     */
    public void applyProgressBar(float curItemNum) {
    	// Clamping keeps the ratio at 1 or below, so the scaled width never exceeds the source
    	// width.
    	if( curItemNum > Values.ITEMPIECE_MAX_NUM ) {
    		curItemNum = Values.ITEMPIECE_MAX_NUM;
    	}
    	// curItemNum is a float, so the ratio is not cut to 0 by integer division. Example: width
    	// 200 with 10 of 40 pieces gives 200 * 0.25 = 50 pixels.
    	int makeWidthNum = (int) (itemPieceWidth * (curItemNum / Values.ITEMPIECE_MAX_NUM));
    	// Zero pieces would give width 0, which Bitmap.createScaledBitmap rejects, so a 1-pixel
    	// sliver is drawn instead.
    	if( makeWidthNum <= 0 ) {
    		makeWidthNum = 1;
    	}
    	imgItemGage.setImageBitmap(Bitmap.createScaledBitmap(itemPieceBitmap, makeWidthNum, itemPieceHeight, true));
    }  
    
    /**
     * Returns the message, or null if there is none. Both callers ignore the return value. Because
     * the extra is removed after the popup, later onResume calls on the same intent do not show it
     * again.
     */
    public String getNotificationMessage() {
    	Utils.getInstance().printLog(false, TAG, "[getNotificationMessage]");
        String notiMessage = getIntent().getStringExtra("NotificationMessage");
        if (notiMessage != null) {
        	Utils.getInstance().printLog(false, TAG, "[getNotificationMessage] notiMessage : " + notiMessage);        	
        	showPopupText("알림", notiMessage, SMALL_POPUP_TYPE);
        	getIntent().removeExtra( "NotificationMessage" ); // 받은 후 바로 intent에 남아있지 않게 지워줌.
        }
        
        return notiMessage;
    }    
    
	/**
	 * Title, content and type are handed over as extras. Callers choose SMALL_POPUP_TYPE for short
	 * messages and DEFAULT_POPUP_TYPE for the notice.
	 */
	private void showPopupText(String title, String content, int type) {
    	Utils.getInstance().printLog(false, TAG, "[showPopupText]" );
        Intent intent = new Intent(this, PopupTextActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PopupTitle", title);
        intent.putExtra("PopupContent", content);
        intent.putExtra("PopupType", type);        
        startActivity(intent);
        overridePendingTransition(R.anim.fast_fade_in, R.anim.no_anim);
	}
	
    /**
     * TnkStyle.clear resets every style value first, so only the values set below apply to the
     * wall opened next.
     */
    private void setTnkStyleFull() {    	
    	TnkStyle.clear(); // 설정값 초기화
    	// 상단 타이틀 바 배경 색
    	TnkStyle.AdWall.Header.backgroundColor = Color.BLACK;
    	// 상단 타이틀 바 문구 색
    	TnkStyle.AdWall.Header.textColor = Color.WHITE;
    	// 상단 타이틀 바 문구 크기
    	TnkStyle.AdWall.Header.textSize = 22;
    	// 리스트 아이템 Title 문구 크기
    	TnkStyle.AdWall.Item.Title.textSize = 16;
    	// 리스트 아이템 Subtitle 문구 색
    	TnkStyle.AdWall.Item.Subtitle.textColor = 0xFFFF871C;
    	// 리스트 아이템 Subtitle 문구 크기
    	TnkStyle.AdWall.Item.Subtitle.textSize = 12;
    	// 리스트 아이템 상단 Meta 정보 이미지 drawable id
    	// Free 이미지 (value: R.drawable.id)
    	TnkStyle.AdWall.Item.Tag.Free.background = R.drawable.az_list_bt_free;
    	// Free 글자 색 (value: color)
    	TnkStyle.AdWall.Item.Tag.Free.textColor = Color.WHITE;
    	// Paid 이미지 (value: R.drawable.id)
    	TnkStyle.AdWall.Item.Tag.Paid.background = R.drawable.az_list_bt_pay;
    	// Paid 글자 색 (value: color)
    	TnkStyle.AdWall.Item.Tag.Paid.textColor = Color.WHITE;
    	// Web 이미지 (value: R.drawable.id)
    	TnkStyle.AdWall.Item.Tag.Web.background = R.drawable.az_list_bt_web;
    	// Web 글자 색 (value: color)
    	TnkStyle.AdWall.Item.Tag.Web.textColor = Color.WHITE;		
		// 참여하기 이미지 (value: R.drawable.id)
    	TnkStyle.AdWall.Item.Tag.Confirm.background = R.drawable.az_list_bt_install;
		// 참여하기 글자 색 (value: color)
    	TnkStyle.AdWall.Item.Tag.Confirm.textColor = Color.WHITE;	
    }    
    
    /**
     * Each task below follows the same pattern: the NM call runs off the main thread in
     * doInBackground, and onPostExecute reads ntwk_result and SC on the main thread. The pre-built
     * NetworkResult is replaced by the call's result.
     */
    private class DoGetInitDataTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            ntwk_result = NM.getInstance().getInitData();
            
            return 0L;
        }
     
        @Override
        protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				// Success needs ERR_SUCCESS and then either an empty message or "METHOD_SUCCESS";
				// any other message is shown as the error text. The other tasks use the same test.
				if( (ntwk_result.network_result_msg.length() > 0) && (ntwk_result.network_result_msg.equals("METHOD_SUCCESS") == false) ) {
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg,
							true);
				}else {
					String appVersion = Utils.getInstance().getAppVersionString(MainActivity.this);
					String latestVersion = SC.getInstance().latest_version;	
					// Versions compare part by part as numbers, so "1.2.0" < "1.3.0" triggers the
					// update dialog and "1.10" counts as newer than "1.9". A longer part of digits
					// is the larger number; parts of equal length compare as text.
					String[] appParts = appVersion.split("\\.");
					String[] latestParts = latestVersion.split("\\.");
					int versionCmp = 0;
					// Example: "1.2" against "1.2.1" matches on both shared parts, so the loop
					// ends with 0.
					for( int idx = 0; versionCmp == 0 && idx < Math.min(appParts.length, latestParts.length); idx++ ) {
						versionCmp = appParts[idx].length() != latestParts[idx].length()
								? appParts[idx].length() - latestParts[idx].length() : appParts[idx].compareTo(latestParts[idx]);
					}
					// When all shared parts are equal, the version with more parts counts as
					// newer. So "1.2" against "1.2.1" gives -1 and shows the update dialog.
					if( versionCmp == 0 ) {
						versionCmp = appParts.length - latestParts.length;
					}
					// The update dialog cannot be cancelled, and its only button opens update_url
					// and finishes. On this path statusInit is not set.
					if( versionCmp < 0 ) {				
						AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
			    		alert.setPositiveButton(getString(R.string.update), new DialogInterface.OnClickListener() { 
			    			public void onClick(DialogInterface dialog, int which){ 
			    				dialog.dismiss();
			    				// URL로 이동..
			    				Uri marketUri = Uri.parse(SC.getInstance().update_url);
			                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
			                    startActivity(marketIntent);	                    
			    				finish();
			    			} 
			        	}); 
			       		alert.setTitle(R.string.title_alert);
			       		alert.setMessage(SC.getInstance().update_message);
			       		alert.setCancelable(false);
			       		alert.show();
					}else {			
						// Counter CM keeps for the recommend popup. A value of 1 to 4 shows the
						// popup and is left as is. A value of 0 becomes 1 and the notice shows
						// when notice_type is 1. At 5 or more it stays unchanged and the notice
						// still shows.
						int recomValue = CM.getInstance().getRecomEnable();
						if( recomValue > 0 && recomValue < 5 ) {
							showPopupRecommend();
						}else {
							if (recomValue < 5) {
								recomValue++;
								CM.getInstance().setRecomEnable(recomValue);
							}
							// 새 버전이 아님...
							if (SC.getInstance().notice_type == 1) {
								showPopupText("공지사항", SC.getInstance().notice_message,
										DEFAULT_POPUP_TYPE);
							}	
						}	
						// GCM id를 모르는 경우 GCM id를 갱신해서 받아옴.
						if (CM.getInstance().getGcmId().length() < 1) {
							try {
								MainActivity.this.registerGCMService();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
                        statusInit = true;
					}
				}
			}else {
				Utils.getInstance().showAlertDialog(MainActivity.this, 
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network),
						true);
			}
        }    
    }

    /**
     * Validates the stored user against the phone number. A valid user may get the gold popup and
     * then always continues to init data and banners. An invalid one gets an alert that depends on
     * whether the message is "nothing_id".
     */
    private class DoGetValidateUserIDTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            ntwk_result = NM.getInstance().checkUseridValidation(Utils.getInstance().getPhoneNumber(MainActivity.this));
            return 0L;
        }
     
        @Override
        protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				if( (ntwk_result.network_result_msg.length() > 0) && (ntwk_result.network_result_msg.equals("METHOD_SUCCESS") == false) ) {
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg,
							true);
				}else {    
					if( SC.getInstance().getCheckValidation() == true ) {
						if( SC.getInstance().getCheckValidationMessage().contentEquals("check_complete_with_gold") == true ) {
							showPopupGold(10);
						}
						new DoGetInitDataTask().execute();
				    	new DoGetBannerDataTask().execute();
					}else {
						if( SC.getInstance().getCheckValidationMessage().contentEquals("nothing_id") == true ) {
							Utils.getInstance().showAlertDialog(MainActivity.this, 
									getString(R.string.title_alert),
									getString(R.string.main_msg_err_nothingid),
									true);
						}else {
							Utils.getInstance().showAlertDialog(MainActivity.this, 
									getString(R.string.title_alert),
									getString(R.string.main_msg_err_failed_parameter),
									true);
						}				
					}
				}
			}else {
				Utils.getInstance().showAlertDialog(MainActivity.this, 
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network),
						true);
			}
        }     
    }
    
    /**
     * Failures are silent here, with no alert, so the banner keeps its layout image and
     * selectedBanner stays -1.
     */
    private class DoGetBannerDataTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            ntwk_result = NM.getInstance().getBannerData();
            return 0L;
        }
     
        @Override
        protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				if( (ntwk_result.network_result_msg.length() <= 0) || ntwk_result.network_result_msg.equals("METHOD_SUCCESS") ) {
					if( SC.getInstance().getBannerUrls().size() != 0 ) {
						// Same 0 to 9 pick reduced modulo the list size as in onResume. Setting
						// selectedBanner here is what enables banner taps and the re-pick on
						// resume.
						selectedBanner = (int) (Math.random() * 10) % SC.getInstance().getBannerUrls().size();	
						BannerItem item = SC.getInstance().getBannerUrls().get(selectedBanner);
						imageLoader.displayImage(item.banner_url, bannerImage, MainApplication.options, animateFirstListener);
					}
				}		
			} 
        }    
    }
    
    /**
     * Builds one marquee string from every live entry and, only on success, chains on to the
     * mail-read check.
     */
    private class DoGetLiveDataTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            ntwk_result = NM.getInstance().getShortLiveContents();    	
            return 0L;
        }
     
        @Override
        protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				if( (ntwk_result.network_result_msg.length() > 0) && (ntwk_result.network_result_msg.equals("METHOD_SUCCESS") == false) ) {
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg,
							true);
				}else {
					if( SC.getInstance().getLiveData().size() != 0 ) {
						String liveString = "";
						for( int idx = 0; idx < SC.getInstance().getLiveData().size(); idx++ ) {
							String nickname = SC.getInstance().getLiveData().get(idx).nickname;
							String item_num = SC.getInstance().getLiveData().get(idx).item_num;
							String request_date = SC.getInstance().getLiveData().get(idx).request_date;
							
							String diff_time = "";
							// The request date must match "yyyy/MM/dd HH:mm:ss" and is read in the
							// device's default locale and time zone. If parsing fails, the entry
							// is still added, just without its time prefix.
							SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()); 
						    try { 
						    	Date req_date = dateFormat.parse(request_date);
						    	Date cur_date = new Date();
								// The age is in whole minutes, and anything over 60 becomes whole
								// hours. Example: 90 minutes gives 1 hour and 119 gives 1 hour,
								// while exactly 60 still shows as 60 minutes.
								long diffValue = (cur_date.getTime() - req_date.getTime()) / 60000;
								if( diffValue > 60 ) {
									diffValue = diffValue / 60;
									diff_time = "<" + diffValue + "시간전>";
								}else {
									diff_time = "<" + diffValue + "분전>";
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							liveString = liveString + diff_time + " '" + nickname + 
									"'님께서 " + getString(R.string.sample_live_item_label) + 
									item_num + getString(R.string.sample_live_item_label2);
						}
						textLiveContent.setText(liveString);
					}else {
						textLiveContent.setText("준비중입니다.");
					}
					
					new DoCheckMailReadTask().execute();
				}
			}else {
				Utils.getInstance().showAlertDialog(MainActivity.this, 
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network),
						true);
			}
        }    
    }   
    
    /**
     * Shows gold and "pieces/max", redraws the gauge, and shows or hides the request button. It
     * then chains to the live feed, which in turn chains to the mail check.
     */
    private class DoGetUserPointInfoTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            ntwk_result = NM.getInstance().getUserPointInfo();
            return 0L;
        }
     
        @Override
        protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				if( (ntwk_result.network_result_msg.length() > 0) && (ntwk_result.network_result_msg.equals("METHOD_SUCCESS") == false) ) {
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg,
							true);
				}else {         
					textCurrentGold.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_gold));
					textCurrentItem.setText(String.valueOf(SC.getInstance().getUserPointInfo().cur_item_piece) + "/" + Values.ITEMPIECE_MAX_NUM);	
					
					applyProgressBar(SC.getInstance().getUserPointInfo().cur_item_piece);
					// At full pieces, itemFullAnimation makes the button visible while the
					// animation runs and hides it again when it ends. Below full, any running
					// animation is cleared and the button is hidden.
					if( SC.getInstance().getUserPointInfo().cur_item_piece >= Values.ITEMPIECE_MAX_NUM ) {
						Animation itemAnim = AnimationUtils.loadAnimation(MainActivity.this, R.anim.item_full_anim);
						itemAnim.setAnimationListener(new itemFullAnimation());
						btnRequestItem.startAnimation(itemAnim);
					}else {
						btnRequestItem.clearAnimation();
						btnRequestItem.setVisibility(View.GONE);
					}		
					
					new DoGetLiveDataTask().execute();					
				}
			}else {
				Utils.getInstance().showAlertDialog(MainActivity.this, 
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network),
						true);
			}
        }    
    }
    
    /**
     * Looks up the user id by phone number. Validation follows only if CM reports an id above 0
     * after the call; otherwise nothing more happens.
     */
    private class DoGetUserIDTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            ntwk_result = NM.getInstance().getUserID(Utils.getInstance().getPhoneNumber(MainActivity.this));
            return 0L;
        }
     
        @Override
        protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				if( (ntwk_result.network_result_msg.length() > 0) && (ntwk_result.network_result_msg.equals("METHOD_SUCCESS") == false) ) {
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg,
							true);
				}else if( CM.getInstance().getUserID() > 0 ) {
					new DoGetValidateUserIDTask().execute();	
				}
			}else {
				Utils.getInstance().showAlertDialog(MainActivity.this, 
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network),
						true);
			}
        }    
    }
    
    private class DoGetGamePriceTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            ntwk_result = NM.getInstance().getGameItemPrice();
            return 0L;
        }
     
        @Override
        protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				if( (ntwk_result.network_result_msg.length() > 0) && (ntwk_result.network_result_msg.equals("METHOD_SUCCESS") == false) ) {
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg,
							false);
				}else {
					// Labels are matched by item_num, not by list position, so each price lands on
					// the right label in any order. The exchange buttons, by contrast, index this
					// list by position.
					for( int idx = 0; idx < SC.getInstance().getGamePrice().size(); idx++ ) {
						GamePrice gPrice = SC.getInstance().getGamePrice().get(idx);
						if( gPrice.item_num == Values.ITEM_1st_NUM ) {
							textExchangePrice1st.setText(String.valueOf(gPrice.gold));
						}else if( gPrice.item_num == Values.ITEM_2nd_NUM ) {
							textExchangePrice2nd.setText(String.valueOf(gPrice.gold));
						}else if( gPrice.item_num == Values.ITEM_3rd_NUM ) {
							textExchangePrice3rd.setText(String.valueOf(gPrice.gold));
						}
					}
				}
			}else {
				Utils.getInstance().showAlertDialog(MainActivity.this, 
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network),
						false);
			}
        }    
    } 

    /**
     * Silent task: the new-mail marker is visible only on full success, and both an error message
     * and a network failure hide it.
     */
    private class DoCheckMailReadTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            ntwk_result = NM.getInstance().checkMailRead();
            return 0L;
        }
     
		@Override
		protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				if( (ntwk_result.network_result_msg.length() > 0) && (ntwk_result.network_result_msg.equals("METHOD_SUCCESS") == false) ) {
					imgNewMainMail.setVisibility(View.GONE);
				}else {
					imgNewMainMail.setVisibility(View.VISIBLE);
				}
			}else {
				imgNewMainMail.setVisibility(View.GONE);				
			}
		}    
    } 
    
    /**
     * item_num starts as the first item and is replaced by the parsed argument, so the argument
     * must be a numeric string, like the Values constants passed by the exchange buttons.
     */
    private class DoExchangeItemTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
        int item_num = Values.ITEM_1st_NUM;
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            item_num = Integer.parseInt(strData[0]);
            ntwk_result = NM.getInstance().exchangeItemUsingGold(strData[0]);
            return 0L;
        }
     
        @Override
        protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				if( (ntwk_result.network_result_msg.length() > 0) && (ntwk_result.network_result_msg.equals("METHOD_SUCCESS") == false) ) {
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg,
							false);
				}else {
					// Only the success branch clears passMsg and passValue. Any reply other than
					// "success" or "lack_of_gold" produces no visible result.
					if( SC.getInstance().passMsg.contains("success") == true ) {
						moveToRequestActivity(item_num);
					 	SC.getInstance().passValue = false;
					 	SC.getInstance().passMsg = "";       
					}else if( SC.getInstance().passMsg.contains("lack_of_gold") == true ) {
						Utils.getInstance().showAlertDialog(MainActivity.this, 
								getString(R.string.game_title_err_gold),
								getString(R.string.request_err_gold_msg),
								false);					
					}			
				}
			}else {
				Utils.getInstance().showAlertDialog(MainActivity.this, 
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network),
						false);
			}
        }    
    } 
    
    /**
     * Trades full pieces for an item through the server. Only "success" opens RequestActivity,
     * always with ITEM_1st_NUM, and only that branch clears passMsg and passValue.
     */
    private class DoReqItemTask extends AsyncTask<String, Integer, Long> {
        private NetworkResult ntwk_result = new NetworkResult();
     
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {

        }
     
        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
     
        @Override
        protected Long doInBackground(String... strData) {
            ntwk_result = NM.getInstance().reqItemUsingPiece();
            return 0L;
        }
     
        @Override
        protected void onPostExecute(Long result) {
			if( ntwk_result.getCodeToInt() == NM.ERR_SUCCESS ) {
				if( (ntwk_result.network_result_msg.length() > 0) && (ntwk_result.network_result_msg.equals("METHOD_SUCCESS") == false) ) {
					Utils.getInstance().showAlertDialog(MainActivity.this, 
							getString(R.string.msg_app_error_network_title),
							ntwk_result.network_result_msg,
							false);
				}else {
					if( SC.getInstance().passMsg.contains("success") == true ) {
						moveToRequestActivity(Values.ITEM_1st_NUM);
					 	SC.getInstance().passValue = false;
					 	SC.getInstance().passMsg = "";       
					}else if( SC.getInstance().passMsg.contains("lack_of_piece") == true ) {
						Utils.getInstance().showAlertDialog(MainActivity.this, 
								getString(R.string.request_err_item),
								getString(R.string.request_err_item_msg),
								false);					
					}			
				}
			}else {
				Utils.getInstance().showAlertDialog(MainActivity.this, 
						getString(R.string.msg_app_error_network_title),
						getString(R.string.main_msg_err_network),
						false);
			}
        }    
    } 
    
	/**
	 * Used when returning home. At start it shows the buttons; at end it hides whichever panel is
	 * visible, clearing each animation before GONE so no finished animation keeps drawing the
	 * view.
	 */
	public class menuEndAnimation implements Animation.AnimationListener {  
		public void onAnimationEnd(Animation animation) {			
			mainMode = MAIN_HOME_MODE;
			if( layoutMainCharge.getVisibility() == View.VISIBLE ) {
				layoutMainCharge.clearAnimation();
				layoutMainCharge.setVisibility(View.GONE);
			}
			if( layoutMainExchange.getVisibility() == View.VISIBLE ) {
				layoutMainExchange.clearAnimation();
				layoutMainExchange.setVisibility(View.GONE);
			}
			layoutMainButtons.clearAnimation();
		}
		public void onAnimationRepeat(Animation animation) {
		}
		public void onAnimationStart(Animation animation) {
			layoutMainButtons.setVisibility(View.VISIBLE);
		}
	}  
	
	/**
	 * Used when leaving home. Any mode other than charge is treated as exchange, so mainMode must
	 * already hold the target panel before the animation starts.
	 */
	public class menuEnterAnimation implements Animation.AnimationListener {  
		public void onAnimationEnd(Animation animation) {
			if( mainMode == MAIN_CHARGE_MODE ) {
				layoutMainCharge.clearAnimation();
			}else {
				layoutMainExchange.clearAnimation();
			}
			layoutMainButtons.clearAnimation();
			layoutMainButtons.setVisibility(View.GONE);
		}
		public void onAnimationRepeat(Animation animation) {
		}
		public void onAnimationStart(Animation animation) {
			if( mainMode == MAIN_CHARGE_MODE ) {
				layoutMainCharge.setVisibility(View.VISIBLE);
			}else {
				layoutMainExchange.setVisibility(View.VISIBLE);
			}			
		}
	}
	
	/**
	 * Keeps the request button visible only for the duration of the full-gauge animation.
	 */
	public class itemFullAnimation implements Animation.AnimationListener {  
		public void onAnimationEnd(Animation animation) {
			btnRequestItem.setVisibility(View.GONE);
		}
		public void onAnimationRepeat(Animation animation) {
		}
		public void onAnimationStart(Animation animation) {
			btnRequestItem.setVisibility(View.VISIBLE);			
		}
	}	
	
}
