package com.zalvivan.eventmanager.supportlibrary.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a phone number, mail address, web address or geo URI to the app that handles it.
 */
public class IntentHelper {

    /** Opens the dialer with the number. */
    public static void doCall(String phone, Activity activity) {
        // ACTION_DIAL only fills in the number; the user still places the call. Each method throws
        // ActivityNotFoundException when no app handles the intent.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Opens a new mail to the address. */
    public static void doMail(String email, Activity activity) {
        // SENDTO with mailto: limits the choice to mail apps.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    /** Opens the address in the browser. */
    public static void doWeb(String url, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a "geo:" URI in the map or navigation app. */
    public static void doNavigation(String geoUri, Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri)));
    }
}
