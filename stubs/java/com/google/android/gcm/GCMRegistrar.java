/*
 * Stand-in for Google Cloud Messaging's client library (gcm.jar, com.google.android.gcm.GCMRegistrar),
 * which no registry serves. Signing up for push hands out a registration id at once and keeps it in
 * the app's preferences; the device and manifest checks pass. No message ever arrives through it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** Every device can use this stand-in. */
    public static void checkDevice(Context context) {
    }

    /** The stand-in needs nothing in the manifest. */
    public static void checkManifest(Context context) {
    }

    /** The kept registration id, or "" before sign-up. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(REG_ID, "");
    }

    /** Signs up: makes a registration id for these senders and keeps it. */
    public static void register(Context context, String... senderIds) {
        // Unlike the real library, which registers asynchronously, the id is stored at once.
        preferences(context).edit().putString(REG_ID, "stub-" + UUID.randomUUID()).commit();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
