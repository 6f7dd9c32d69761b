/*
 * Stand-in for Google Cloud Messaging's GCMBaseIntentService (the push service is not rebuilt
 * here): an IntentService that hands each intent from the push service to the app's callbacks. A
 * push is an intent with the extra "message"; a registration carries "registration_id".
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

    /**
     * Dispatch goes by extras alone, where the library goes by the intent's action.
     */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (intent.hasExtra("registration_id")) {
            onRegistered(context, intent.getStringExtra("registration_id"));
        } else if (intent.hasExtra("unregistered")) {
            onUnregistered(context, GCMRegistrar.getRegistrationId(context));
        } else {
            onMessage(context, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
