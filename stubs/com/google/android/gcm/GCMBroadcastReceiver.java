// Stand-in for the GCM client library's GCMBroadcastReceiver, written for this project (not
// Google's code). It hands each GCM intent, with its action and extras, to the app's service
// <package>.GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = context.getPackageName();
        Intent service = new Intent(intent);
        service.setComponent(new ComponentName(packageName, packageName + ".GCMIntentService"));
        // Unlike the library's receiver, no wake lock is taken here.
        context.startService(service);
    }
}
