// Stand-in for the GCM client library's GCMRegistrar, written for this project from its call
// sites (not Google's code). There is no GCM host here, so register() and unregister() play the
// host's part: they send the REGISTRATION broadcast to this app themselves. The registration id
// is kept in this class's own SharedPreferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Throws UnsupportedOperationException below API 8 (Froyo), where GCM does not exist. */
    public static void checkDevice(Context context) {
        // The library also throws when the Google Services Framework package is absent. Only the
        // API level is checked here.
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of "
                    + Build.VERSION.SDK_INT + ")");
        }
    }

    /**
     * Throws IllegalStateException unless the app declares the permission
     * {@code <package>.permission.C2D_MESSAGE} and the receiver GCMBroadcastReceiver.
     */
    public static void checkManifest(Context context) {
        String packageName = context.getPackageName();
        String permission = packageName + ".permission.C2D_MESSAGE";
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS | PackageManager.GET_RECEIVERS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Could not get package info for " + packageName, e);
        }
        boolean hasPermission = false;
        if (info.permissions != null) {
            for (PermissionInfo p : info.permissions) {
                hasPermission |= permission.equals(p.name);
            }
        }
        if (!hasPermission) {
            throw new IllegalStateException("Application does not define permission " + permission);
        }
        boolean hasReceiver = false;
        if (info.receivers != null) {
            for (ActivityInfo r : info.receivers) {
                // The library finds the receiver by its c2dm SEND permission and its intent
                // filters, not by class name.
                hasReceiver |= GCMBroadcastReceiver.class.getName().equals(r.name);
            }
        }
        if (!hasReceiver) {
            throw new IllegalStateException("No receiver " + GCMBroadcastReceiver.class.getName()
                    + " declared by " + packageName);
        }
    }

    /** The stored registration id, or "" when the device is not registered. */
    public static String getRegistrationId(Context context) {
        // The library returns an empty string and clears the id after an app version change. Here
        // the id survives updates.
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    /** Registers with a new id from a UUID, delivered as the REGISTRATION broadcast. */
    public static void register(Context context, String... senderIds) {
        if (senderIds == null || senderIds.length == 0) {
            throw new IllegalArgumentException("No senderIds");
        }
        sendRegistration(context, EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
    }

    /** Unregisters, delivered as the REGISTRATION broadcast with "unregistered". */
    public static void unregister(Context context) {
        sendRegistration(context, EXTRA_UNREGISTERED, context.getPackageName());
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
    }

    private static void sendRegistration(Context context, String extra, String value) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(packageName);
        intent.addCategory(packageName);
        intent.putExtra(extra, value);
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
