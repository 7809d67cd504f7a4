// Stand-in for the IGAWorks SDK's IgawCommon, written for this project from its call sites
// (not the vendor's code). It only keeps the user id for IgawAdpopcorn.openOfferWall.
package com.igaworks;

import android.content.Context;

public final class IgawCommon {
    private static String userId;

    private IgawCommon() {
    }

    public static void startApplication(Context context) {
    }

    public static void startSession(Context context) {
    }

    public static void endSession() {
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /** The id last given to setUserId, or null. */
    public static String getUserId() {
        return userId;
    }
}
