// Stand-in for the IGAWorks Adpopcorn SDK's offer wall, written for this project from its call
// sites (not the vendor's code). Opening the wall only logs the user id.
package com.igaworks.adpopcorn;

import android.content.Context;
import android.util.Log;

import com.igaworks.IgawCommon;

public final class IgawAdpopcorn {
    private IgawAdpopcorn() {
    }

    public static void openOfferWall(Context context) {
        Log.i("IgawAdpopcorn", "openOfferWall user=" + IgawCommon.getUserId());
    }
}
