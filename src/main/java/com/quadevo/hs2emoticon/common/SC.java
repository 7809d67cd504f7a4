/*
 * Holds server-derived state in memory while the process runs. This state covers registration and
 * validation results with their messages, a login status word, the user's point info, public
 * notice and update fields, and several item lists. All access goes through the lazily created
 * shared instance, and nothing is persisted, so everything resets when the process ends. Most
 * lists follow a reset-then-append order: a caller clears a list, appends each parsed item through
 * its setter, then reads it back. The getters return the stored list objects themselves, so later
 * appends are visible to anyone holding a list, and edits through a returned list change the
 * shared state.
 */
package com.quadevo.hs2emoticon.common;

import com.quadevo.hs2emoticon.container.BannerItem;
import com.quadevo.hs2emoticon.container.FaQData;
import com.quadevo.hs2emoticon.container.GamePrice;
import com.quadevo.hs2emoticon.container.HistoryItem;
import com.quadevo.hs2emoticon.container.InventoryItem;
import com.quadevo.hs2emoticon.container.LiveData;
import com.quadevo.hs2emoticon.container.MailData;
import com.quadevo.hs2emoticon.container.NoticeData;
import com.quadevo.hs2emoticon.container.RecommendItem;
import com.quadevo.hs2emoticon.container.UserPointInfo;

import java.util.ArrayList;

public class SC {
	private static SC sc_instance;
	public boolean passValue = false;
	private boolean check_register = false;
	private boolean check_validation = false;
	private String register_fail_msg;
	private String valiation_fail_msg;
	/**
	 * Null until setCheckLogin assigns it; afterwards it holds one of "nothing", "exist" or
	 * "reentrance".
	 */
	private String check_login;
	private UserPointInfo pointInfo;
	/**
	 * These lists are package-private, so other classes in the same package can reach them
	 * directly without going through the getters.
	 */
	ArrayList<LiveData> liveData = new ArrayList<LiveData>();
	ArrayList<MailData> mailData = new ArrayList<MailData>();
	ArrayList<NoticeData> noticeData = new ArrayList<NoticeData>();
	ArrayList<GamePrice> gamePrice = new ArrayList<GamePrice>();
	ArrayList<FaQData> faqData = new ArrayList<FaQData>();
	ArrayList<HistoryItem> goldItems = new ArrayList<HistoryItem>();
	ArrayList<RecommendItem> recommendItems = new ArrayList<RecommendItem>();
	ArrayList<InventoryItem> inventoryItems = new ArrayList<InventoryItem>();
	/**
	 * Public fields are read and written directly by callers, with no logging or validation; the
	 * initial values below apply until a caller overwrites them.
	 */
	public String today_num;
	public String yesterday_num;
	public String latest_version = "1.0.0";
	public String update_message = "";
	public String update_url = "";
	public int notice_type = 1;
	public String notice_message = "";
	public String notice_image_url = "";
	public String notice_link = "";
	/**
	 * Items are only ever added; no method of this class removes them, so they accumulate for as
	 * long as the instance lives.
	 */
	private ArrayList<BannerItem> bannerUrls = new ArrayList<BannerItem>();
	public String agreement1 = "";
	public String agreement2 = "";
	public String kakao_id = "";
	public String kakao_state = "";
	public String passMsg = "";
	private static final String TAG = "Service Configuration";
	
	/**
	 * Creates the instance on first use; later calls return that same object with its current
	 * data.
	 */
	public static SC getInstance()   
    {   
         if(sc_instance == null)   
         {   
        	 sc_instance = new SC();   
         }   
         
         return sc_instance;   
    }
	
	/**
	 * Lazily creates an empty UserPointInfo on the first call, so this never returns null. Callers
	 * receive the shared object, and any changes they make to it persist for later callers.
	 */
	public UserPointInfo getUserPointInfo()
    {
    	Utils.getInstance().printLog(false, TAG, "[getUserPointInfo]");
    	if (pointInfo == null)
    	{
    		pointInfo = new UserPointInfo();
    	}
    	return pointInfo;
    }
	
	public void setBannerUrls(BannerItem bnrItem)
	{
		// The logged size is taken before the add, so it is one less than the count after this
		// call.
		Utils.getInstance().printLog(false, TAG, 
				"[setBannerUrls]" + bannerUrls.size());
		bannerUrls.add(bnrItem);
	}
	
	public ArrayList<BannerItem> getBannerUrls()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[getBannerUrls]");
		return bannerUrls;
	}
	
	/**
	 * Maps a server reply to a status word: null gives "nothing", "registered" gives "exist", and
	 * "unregistered" gives "reentrance". contentEquals compares the exact characters,
	 * case-sensitively. Any other non-null value leaves check_login unchanged, so a previous
	 * status, or null, remains.
	 */
	public void setCheckLogin(String msg)
	{
		if (msg == null)
		{
			check_login = "nothing"; 
		}
		else if (msg.contentEquals("registered"))
		{
			check_login = "exist";
		}
		else if (msg.contentEquals("unregistered"))
		{
			check_login = "reentrance";
		}
		
		Utils.getInstance().printLog(false, TAG, 
				"[setCheckLogin] " + msg + 
				", check_login : " + check_login);
	}
	
	public String getCheckLogin()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[getCheckLogin] check_login : " + 
				check_login);
		// Null if setCheckLogin has never received null, "registered" or "unregistered".
		return check_login;
	}
	
	public void setCheckRegister(boolean flag, String msg)
	{
		Utils.getInstance().printLog(false, TAG, 
				"[setCheckRegister] " + flag + ", msg :" + msg);
		// The flag and the message are stored together, so the message from the last call is kept
		// even when flag is true.
		check_register = flag;
		register_fail_msg = msg;
	}
	
	public boolean getCheckRegister()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[getCheckRegister] check_register : " + 
				check_register);
		return check_register;
	}
	
	public String getCheckRegisterMessage()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[getCheckRegisterMessage] register_fail_msg : " + 
				register_fail_msg);
		return register_fail_msg;
	}
	
	public void setCheckValidation(boolean flag, String msg)
	{
		Utils.getInstance().printLog(false, TAG, 
				"[setCheckValidation] " + flag + ", msg :" + msg);
		// The same pairing as setCheckRegister: each call replaces both the flag and the message.
		check_validation = flag;
		valiation_fail_msg = msg;
	}
	
	public boolean getCheckValidation()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[getCheckValidation] check_validation : " + 
				check_validation);
		return check_validation;
	}
	
	public String getCheckValidationMessage()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[getCheckValidationMessage] valiation_fail_msg : " + 
				valiation_fail_msg);
		return valiation_fail_msg;
	}
	
	public void resetLiveData(){
		// Call this before re-adding items; otherwise setLiveData appends after the previous
		// entries and duplicates them.
		liveData.clear();	
	}

	public void setLiveData(LiveData livedata){
		liveData.add(livedata);
	}

	public ArrayList<LiveData> getLiveData(){
		// Returns the stored list itself, so the caller sees later resets and appends.
		return liveData;
	}

	public void resetInventoryData(){
		inventoryItems.clear();	
	}

	public void setInventoryData(InventoryItem iItem){
		inventoryItems.add(iItem);
	}

	public ArrayList<InventoryItem> getInventoryData(){
		return inventoryItems;
	}
	
	public void resetGamePrice(){
		gamePrice.clear();	
	}

	public void setGamePrice(GamePrice gameprice){
		gamePrice.add(gameprice);
	}

	public ArrayList<GamePrice> getGamePrice(){
		return gamePrice;
	}

	public void resetMailData(){
		mailData.clear();	
	}

	public void setMailData(MailData maildata){
		mailData.add(maildata);
	}

	public ArrayList<MailData> getMailData(){
		return mailData;
	}
	
	public void resetNoticeData(){
		noticeData.clear();	
	}

	public void setNoticeData(NoticeData notidata){
		noticeData.add(notidata);
	}

	public ArrayList<NoticeData> getNoticeData()
	{
		return noticeData;
	}
	
	public void resetFaQData(){
		faqData.clear();	
	}

	public void setFaQData(FaQData faqdata){
		faqData.add(faqdata);
	}

	public ArrayList<FaQData> getFaQData()
	{
		return faqData;
	}
	
	public void resetRecommendItems()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[resetRecommendItems]");
		// Clears the shared list in place, so any list reference previously returned by
		// getAllRecommendItems becomes empty too.
		recommendItems.clear();
	}
	
	public void setRecommendItems(RecommendItem item)
	{
		Utils.getInstance().printLog(false, TAG, 
				"[setRecommendItems]");
		recommendItems.add(item);
	}
	
	public ArrayList<RecommendItem> getAllRecommendItems()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[getAllRecommendItems]");
		// Returns the live list, not a snapshot.
		return recommendItems;
	}
	
	public void resetGoldItems()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[resetGoldItems]");
		// Empties the same list object that getAllGoldItems hands out.
		goldItems.clear();
	}
	
	public void setGoldItems(HistoryItem item)
	{
		Utils.getInstance().printLog(false, TAG, 
				"[setGoldItems]");
		goldItems.add(item);
	}
	
	public ArrayList<HistoryItem> getAllGoldItems()
	{
		Utils.getInstance().printLog(false, TAG, 
				"[getAllGoldItems]");
		return goldItems;
	}
}
