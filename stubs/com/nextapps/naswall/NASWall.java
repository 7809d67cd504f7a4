// Stand-in for the NextApps NAS offer wall SDK, written for this project from its call sites
// (not the vendor's code). Opening the wall only logs the user id.
package com.nextapps.naswall;

import android.content.Context;
import android.util.Log;

public final class NASWall {
    private NASWall() {
    }

    /**
     * Empty here, so context and testMode are ignored; the real init sets up the SDK.
     */
    public static void init(Context context, boolean testMode) {
    }

    public static void open(Context context, String userId) {
        Log.i("NASWall", "open offer wall user=" + userId);
    }
}
