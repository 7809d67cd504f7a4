/*
 * Gathers Android helpers used across the app: debug logging, version and connectivity checks,
 * foreground and process lookups, a screen wake lock, notification removal, clipboard copy, phone
 * number and operator lookup, and an OK-only dialog. The one shared instance is created lazily by
 * getInstance. The only state that lasts across calls is the static wake lock, which screenTurnOn
 * creates and screenTurnOff releases. Every other helper takes the Context it needs as an argument
 * and fetches the matching system service on each call.
 */
package com.quadevo.hs2emoticon.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.quadevo.hs2emoticon.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

	/**
	 * Because DEBUG is false, printLog calls that pass DEBUG emit nothing. Every printLog call in
	 * these files passes either false or DEBUG.
	 */
	public static final boolean DEBUG = false;
	/**
	 * Combined activity flags: an existing instance of the target activity is brought to the
	 * front, the activities above it are cleared, and the intent is delivered to that instance
	 * instead of creating a new one.
	 */
	public static final int INTENT_FLAG = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
	/**
	 * NEW_TASK lets an activity be started from a context that is not an Activity.
	 */
	public static final int POPUP_INTENT_FLAG = Intent.FLAG_ACTIVITY_NEW_TASK;
	private static Utils m_instance;
	private static final String TAG = "Utils";
	
	/**
	 * Writes at debug level only when bPrint is true, prefixing the tag in brackets; for example,
	 * tag "CM" with message "[getLogin]" logs "[CM][getLogin]".
	 */
	public void printLog(boolean bPrint, String tag, String msg)
	{
		if(bPrint == true)
		{
			Log.d(tag, "[" + tag + "]" + msg);
		}
	}
	
	private Utils() {
		printLog(false, TAG, "[Util]");
	}
	
	public static Utils getInstance()
	{
		if(m_instance == null)
		{
			m_instance = new Utils();
		}
		
		return m_instance;
	}
	
	/**
	 * Returns the versionName from the package manager, or "Unknown" if the app's own package
	 * cannot be found.
	 */
	public String getAppVersionString(Context context)
	{
		String version = "Unknown";
		try
		{
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			printLog(false, TAG, "[getAppVersionString] exception occurred : " + e.getMessage());
		}
		return version;
	}
    
    /**
     * Reports true if either the mobile network or Wi-Fi is connected. Any other network type is
     * not checked, and any exception leaves the result false.
     */
    public boolean isNetworkConnected(Context context)
	{
		printLog(false, TAG, "[isNetworkConnected]");
		ConnectivityManager cm;
		boolean isConnected = false;
		
		try{
			cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getNetworkInfo returns null for a network type the device does not have, which is
			// why both results are null-checked before use.
			NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// either network may be absent on the device (e.g. no mobile radio)
			if((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) { isConnected = true; }
		}catch(Exception e){
			e.printStackTrace();
			
		}

		return isConnected;
	}
    
    public String getCurTime() {
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between threads. The pattern gives year/month/day and a 24-hour time, down to seconds.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.KOREA);
		Date date = new Date();
		return dateFormat.format(date);
	}
    
    /**
     * True only when a process whose name matches packageName, ignoring case, is running at
     * foreground importance. A matching process in the background does not count.
     */
    public boolean isForegroundRunning(Context context, String packageName)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> proceses = am.getRunningAppProcesses();
		
		for (ActivityManager.RunningAppProcessInfo process : proceses) {
			if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
			{
				if(process.processName.equalsIgnoreCase(packageName))
				{
					return true;
				}
			}
		}
		return false;
	}
    
    /**
     * Kills every running process whose name matches packageName, ignoring case. Android only lets
     * killProcess end processes that the caller's user id is permitted to kill.
     */
    public boolean killRunning(Context context, String packageName)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> proceses = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo process : proceses) {
			if(process.processName.equalsIgnoreCase(packageName))
			{
				android.os.Process.killProcess(process.pid);
			}
		}
		return false;
	}
    
    public boolean isScreenOn(Context context)
	{
    	printLog(DEBUG, TAG, "[isScreenOn]");
    	PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    	return powerManager.isScreenOn();
	}
    
    /**
     * Static, so one lock is shared by every caller; it is null whenever no lock is held.
     */
    private static PowerManager.WakeLock m_wakeLock;
    private static final String TAG_SCREEN = "TURN_SCREEN";
    
    @SuppressWarnings("deprecation")
	public void screenTurnOn(Context context)
	{
    	printLog(DEBUG, TAG, "[screenTurnOn]");
    	// Only the first call creates and acquires a lock; repeat calls do nothing until
    	// screenTurnOff clears it.
    	if(m_wakeLock == null)
    	{
    		m_wakeLock = 
    				((PowerManager)context.getSystemService(Context.POWER_SERVICE))
    				.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
    				TAG_SCREEN);
    		
    		// Acquired with no timeout, so the screen stays on, dimmed, until screenTurnOff
    		// releases the lock.
    		m_wakeLock.acquire();
    	}
	}
    
    public void screenTurnOff()
	{
    	printLog(DEBUG, TAG, "[screenTurnOff]");
    	if(m_wakeLock != null)
    	{
    		m_wakeLock.release();
    		// Resetting the field to null lets a later screenTurnOn acquire a new lock, and makes
    		// a second screenTurnOff a no-op.
    		m_wakeLock = null;
    	}
	}
    
    public void removeIconFromStatusBar(Context context, int notiId)
	{
		printLog(DEBUG, TAG, "[removeIconFromStatusBar]");
		NotificationManager nm = (NotificationManager)context.
				getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(notiId);
	}
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setClipboardText(Context context, String value)
	{
    	// ClipboardManager with ClipData needs API level 11 or higher; on older versions this
    	// method does nothing.
    	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
    	{
        	ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
        	// Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("ConsultID", value);
            clipboard.setPrimaryClip(clip);
            
    	}

	}
    
    /**
     * Requires at least three characters, otherwise charAt throws; getPhoneNumber checks the
     * length first. Returns true only for a leading "+82".
     */
    public boolean hasContryCode(String number)
    {
    	if((number.charAt(0) == '+') &&
    	   (number.charAt(1) == '8') &&
    	   (number.charAt(2) == '2'))
    	{
    		return true;
    	}
    	return false;
    }
    
    public String getPhoneNumber(Context context)
	{
    	String value = "";
    	TelephonyManager telManager = 
    			(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	value = telManager.getLine1Number();
    	// getLine1Number can return null when the number is unavailable; an empty string is used
    	// instead, so the length check below is safe.
    	if(value == null)
    	{
    		value = "";
    	}
    	
    	// A leading country code is replaced by a domestic 0; for example, "+821012345678" has 13
    	// characters, so it becomes "0" + "1012345678" = "01012345678".
    	if(value.length() >= 10 && hasContryCode(value))
    	{
    		value = "0" + value.substring(3);
    	}
    	
    	return value;
	}
    
    public String getNetworkOperator(Context context)
	{
    	TelephonyManager telManager = 
    			(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	// Returns the current operator name as reported by the system, which may be an empty
    	// string when no network is registered.
    	return telManager.getNetworkOperatorName();
	}
    
    public void showAlertDialog(final Context context, String title, String message, boolean isFinish)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		
		// With isFinish set, OK also finishes the screen, so the context must be an Activity or
		// the cast throws.
		if(isFinish)
		{
			alert.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					((Activity)context).finish();
				}
			});
		}
		else
		{
			alert.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		alert.setTitle(title);
		alert.setMessage(message);
		
		// The dialog cannot be cancelled with back, so it closes only through OK.
		alert.setCancelable(false);
		alert.show();
	}
}
