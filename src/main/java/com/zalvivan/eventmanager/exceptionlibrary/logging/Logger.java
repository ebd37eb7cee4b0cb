package com.zalvivan.eventmanager.exceptionlibrary.logging;

import java.util.Arrays;

import android.util.Log;

/**
 * Debug logging under the name of the class that logs.
 */
public class Logger {

    private final String mTag;

    public Logger(Class<?> clazz) {
        mTag = clazz.getSimpleName();
    }

    public void d(String message) {
        // String.valueOf logs a null message as the text "null".
        Log.d(mTag, String.valueOf(message));
    }

    public void i(String message) {
        Log.i(mTag, String.valueOf(message));
    }

    /** Logs a method's result: where, what, and the values. */
    public void m(String where, String what, Object... values) {
        // deepToString prints nested arrays element by element. Passing no values gives "[]", for
        // example "load done []".
        Log.d(mTag, where + " " + what + " " + Arrays.deepToString(values));
    }
}
