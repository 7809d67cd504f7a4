/*
 * Stores small pieces of user and device state in one private SharedPreferences file whose name
 * comes from the app_name string resource. The single shared instance is created lazily by
 * getInstance. setContext must be called before any other method, because every accessor opens the
 * file through the stored Context. Each setter writes one key and commits it before returning.
 * Each getter reopens the same file and returns a fixed default when its key has never been
 * written, so a read that follows a setter sees the new value.
 */
package com.quadevo.hs2emoticon.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadevo.hs2emoticon.R;

/**
 * Singleton with a private constructor, so getInstance is the only way to obtain it; every
 * accessor depends on the context set through setContext.
 */
public class CM {
	/**
	 * Used only to open the preferences file and to resolve its name. It is null until setContext
	 * runs and is replaced by each later call, so the most recently passed context serves all
	 * accessors.
	 */
	private Context m_context;
	private static CM cm_instance;
	/**
	 * Preference keys. Each setter and its getter must use the same key and the same value type,
	 * because SharedPreferences throws a ClassCastException when a key is read with a different
	 * type than it was stored with.
	 */
	private static final String LOG_IN = "login";
	private static final String USER_ID = "user_id";
	private static final String RECOMMEND_ID = "recommend_id";
	private static final String NICKNAME = "nickname";
	private static final String GCM_ID = "gcm_id";
	private static final String REVIEW_ENABLE = "review_enable";
	private static final String MANAGER_ID = "manager_id";
	private static final String KAKAO_ID = "kakao_id";
	private static final String TAG = "CM";
	private static final String DEVICE_ID = "device_id";
	private static final String RECOM_ENABLE = "recom_enable";
	
	/**
	 * Creates the instance on first use and returns that same object on every later call.
	 */
	public static CM getInstance()   
    {   
         if(cm_instance == null)   
         {
        	 cm_instance = new CM();   
         }   
         return cm_instance;   
    }   
	
	private CM(){}
	
	/**
	 * Must run before any getter or setter; until then m_context is null and every accessor throws
	 * a NullPointerException.
	 */
	public void setContext(Context context)
	{
		m_context = context;		
	}
	
	public void setDeviceId(String deviceId)
	{
		Utils.getInstance().printLog(false, TAG, "[setDeviceId] deviceId : " + deviceId);
		// The file name is resolved from a string resource on every call, so all accessors share
		// one file; a different resource value would open a separate, empty file.
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString(DEVICE_ID, deviceId);
		// commit writes the change synchronously on the calling thread and returns only after the
		// write finishes; its boolean result is not checked here.
		prefEditor.commit();
	}
	
	public String getDeviceId()
	{
		Utils.getInstance().printLog(false, TAG, "[getDeviceId]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		// Returns an empty string, not null, when no device id has been stored.
		return pref.getString(DEVICE_ID, "");
	}
	
	public void setRecomEnable(int value)
	{
		Utils.getInstance().printLog(false, TAG, "[setRecomEnable] " + value);
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putInt(RECOM_ENABLE, value);
		prefEditor.commit();
	}
	
	public int getRecomEnable()
	{
		Utils.getInstance().printLog(false, TAG, "[getRecomEnable]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		// Returns 0 when the flag has never been set.
		return pref.getInt(RECOM_ENABLE, 0);
	}
	
	public void setKakaoId(String kakao_id)
	{
		Utils.getInstance().printLog(false, TAG, "[setKakaoId] kakao_id : " + kakao_id);
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString(KAKAO_ID, kakao_id);
		prefEditor.commit();
	}
	
	public String getKakaoId()
	{
		Utils.getInstance().printLog(false, TAG, "[getKakaoId]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		// Like the other string getters, this returns an empty string when the key is absent, so
		// callers can test isEmpty() to detect an unset value.
		return pref.getString(KAKAO_ID, "");
	}
	
	public void setManagerId(String manager_id)
	{
		Utils.getInstance().printLog(false, TAG, "[setManagerId] manager_id : " + manager_id);
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString(MANAGER_ID, manager_id);
		prefEditor.commit();
	}
	
	public String getManagerId()
	{
		Utils.getInstance().printLog(false, TAG, "[getManagerId]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		return pref.getString(MANAGER_ID, "");
	}
	
	public void setReviewEnable(boolean enable)
	{
		Utils.getInstance().printLog(false, TAG, "[setReviewEnable] " + enable);
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putBoolean(REVIEW_ENABLE, enable);
		prefEditor.commit();		
	}
	
	public boolean getReviewEnable()
	{
		Utils.getInstance().printLog(false, TAG, "[getReviewEnable]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		// Returns false until setReviewEnable(true) has been stored.
		return pref.getBoolean(REVIEW_ENABLE, false);
	}
	
	public void setGcmId(String key)
	{
		Utils.getInstance().printLog(false, TAG, "[setGcmId] key : " + key);
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString(GCM_ID, key);
		prefEditor.commit();			
	}
	
	public String getGcmId()
	{
		Utils.getInstance().printLog(false, TAG, "[getGcmId]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		// Returns an empty string until setGcmId has stored a key.
		return pref.getString(GCM_ID, "");
	}
	
	public void setNickname(String nickname)
	{
		Utils.getInstance().printLog(false, TAG, "[setNickname] nickname : " + nickname);
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString(NICKNAME, nickname);
		prefEditor.commit();		
	}
	
	public String getNickname()
	{
		Utils.getInstance().printLog(false, TAG, "[getNickname]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		return pref.getString(NICKNAME, "");
	}
	
	public void setRecommend(String recomm)
	{
		Utils.getInstance().printLog(false, TAG, "[setRecommend] recomm : " + recomm);
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString(RECOMMEND_ID, recomm);
		prefEditor.commit();
	}
	
	public String getRecommend()
	{
		Utils.getInstance().printLog(false, TAG, "[getRecommend]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		return pref.getString(RECOMMEND_ID, "");
	}
	
	public void setUserID(int user_id)
	{
		Utils.getInstance().printLog(false, TAG, "[setUserID] user_id : " + user_id);
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		// Stored as an int, so getUserID must read it with getInt under the same key.
		prefEditor.putInt(USER_ID, user_id);
		prefEditor.commit();		
	}
	
	public int getUserID()
	{
		Utils.getInstance().printLog(false, TAG, "[getUserID]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		// Returns -1 when no user id has been stored; an explicit setUserID(-1) reads back the
		// same way, so the two cases cannot be told apart.
		return pref.getInt(USER_ID, -1);
	}
	
	public void setLogin(boolean pass)
	{
		Utils.getInstance().printLog(false, TAG, "[setLogin] pass : " + pass);
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putBoolean(LOG_IN, pass);
		prefEditor.commit();
	}
	
	public boolean getLogin()
	{
		Utils.getInstance().printLog(false, TAG, "[getLogin]");
		SharedPreferences pref = 
				m_context.getSharedPreferences(m_context.getString(R.string.app_name),Context.MODE_PRIVATE);
		// Returns false until setLogin(true) has been committed, for example on a first launch.
		return pref.getBoolean(LOG_IN, false);
	}
}
