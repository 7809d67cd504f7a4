// Stand-in for the Fpang ADsync SDK's FpangSession, written for this project from its call sites
// (not the vendor's code). Showing the list only logs the title and the user id.
package com.fpang.lib;

import android.app.Activity;
import android.util.Log;

public final class FpangSession {
    private static String userId;

    private FpangSession() {
    }

    public static void setMarket(String market) {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void showAdsyncList(Activity activity, String title) {
        Log.i("FpangSession", "showAdsyncList open title=" + title + " user=" + userId);
    }
}
