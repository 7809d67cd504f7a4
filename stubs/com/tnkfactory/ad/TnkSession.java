// Stand-in for the TNK Factory ad SDK's TnkSession, written for this project from its call sites
// (not the vendor's code). Showing the ad list only logs the title and the user name.
package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class TnkSession {
    private static String userName;

    private TnkSession() {
    }

    /**
     * Ignores context and keeps the name only for showAdList's log; the real SDK registers it.
     */
    public static void setUserName(Context context, String name) {
        userName = name;
    }

    public static void showAdList(Activity activity, String title) {
        Log.i("TnkSession", "showAdList open title=" + title + " user=" + userName);
    }
}
