// Stand-in for the Metaps offer wall SDK's Factory, written for this project from its call sites
// (not the vendor's code). Launching the wall only logs the user id.
package net.metaps.sdk;

import android.app.Activity;
import android.util.Log;

public final class Factory {
    private Factory() {
    }

    /** The app passes null for the receiver, so its type is left open. */
    public static void initialize(Activity activity, Object receiver, String applicationId, int mode) {
    }

    public static void launchOfferWall(Activity activity, String userId, String scenario) {
        Log.i("Metaps", "launchOfferWall open scenario=" + scenario + " user=" + userId);
    }
}
