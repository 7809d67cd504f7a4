// Stand-in for the GCM client library's GCMBaseIntentService, written for this project from its
// call sites (not Google's code). It turns REGISTRATION and RECEIVE intents into the app's
// onRegistered, onUnregistered, onError and onMessage calls.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    /** The sender ids are not used here: register() is where they would matter. */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    /** Public so that tests can hand an intent straight to the dispatch. */
    @Override
    public final void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Context context = this;
        String action = intent.getAction();
        if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
            String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
            if (regId != null) {
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            } else if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
                String oldId = GCMRegistrar.getRegistrationId(context);
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, oldId);
            } else {
                // The library retries a SERVICE_NOT_AVAILABLE error with backoff before reporting
                // it. Here every error goes straight to onError.
                String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
                if (error != null) {
                    onError(context, error);
                }
            }
        } else if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
            // Deleted-messages notices, which the library routes to onDeletedMessages, reach
            // onMessage here.
            onMessage(context, intent);
        }
    }
}
