package com.zalvivan.eventmanager.supportlibrary;

import android.content.Context;

/**
 * Hands out the application context, which the application sets at start.
 */
public class ContextProvider {

    private static Context sContext;

    /**
     * Null until setContext has run.
     */
    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than an Activity passed in; falls back to the given
        // context only when that is null.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
