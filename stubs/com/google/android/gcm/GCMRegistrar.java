/*
 * Stand-in for Google Cloud Messaging's client library (a push service, not rebuilt here): only
 * the members that the app calls. The registration id is kept in this app's preferences;
 * register() makes one and hands it to the app's GCMIntentService as the push service would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {
    static final String PREFERENCES = "com.google.android.gcm";
    static final String PROPERTY_REG_ID = "regId";
    static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static String getRegistrationId(Context context) {
        return prefs(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Makes the id locally and saves it at once; the library asks the push service for it.
     */
    public static void register(Context context, String... senderIds) {
        String regId = "APA91" + UUID.randomUUID().toString().replace("-", "");
        prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
        context.startService(serviceIntent(context).putExtra("registration_id", regId));
    }

    public static void unregister(Context context) {
        prefs(context).edit().remove(PROPERTY_REG_ID).commit();
        context.startService(serviceIntent(context).putExtra("unregistered", "google.com"));
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    public static void onDestroy(Context context) {
    }

    static Intent serviceIntent(Context context) {
        return new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
