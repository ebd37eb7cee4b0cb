/*
 * Stand-in for the legacy Google Analytics for Android SDK
 * (com.google.android.apps.analytics.GoogleAnalyticsTracker), which no registry serves. It sends
 * nothing: it keeps the session's account and the page views in memory.
 */
package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {

    private static GoogleAnalyticsTracker sInstance = new GoogleAnalyticsTracker();

    private String mAccountId;
    private final List<String> mPageViews = new ArrayList<String>();

    public static GoogleAnalyticsTracker getInstance() {
        return sInstance;
    }

    public void startNewSession(String accountId, Context context) {
        mAccountId = accountId;
    }

    public void trackPageView(String page) {
        mPageViews.add(page);
    }

    /** Nothing to send: the page views stay recorded. */
    public boolean dispatch() {
        // Sends nothing; the real tracker sends the queued views.
        return true;
    }
}
