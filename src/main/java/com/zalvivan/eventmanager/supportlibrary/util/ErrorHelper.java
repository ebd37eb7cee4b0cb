package com.zalvivan.eventmanager.supportlibrary.util;

import android.app.AlertDialog;
import android.content.Context;

import com.zalvivan.eventmanager.exceptionlibrary.exception.AbstractLoggerException;
import com.zalvivan.eventmanager.exceptionlibrary.logging.Logger;

/**
 * Shows errors as dialogs. errorTexts are the string ids of Config.errorTexts: each error's
 * title, followed by its detail; [12] is the close button.
 */
public class ErrorHelper {

    private static Logger Log = new Logger(ErrorHelper.class);

    /**
     * Position of the close button's string id in errorTexts.
     */
    private static final int CLOSE_TEXT = 12;

    /** Shows the title and detail text that belong to the exception. */
    public static void makeError(Context context, AbstractLoggerException ex, int[] errorTexts) {
        Log.d("Error: " + ex.getMessage());
        int index = ex.getErrorTextIndex();
        // errorTexts must hold each detail right after its title; an index at the array's last
        // slot makes index + 1 throw.
        showErrorDialog(context, context.getString(errorTexts[index]),
                context.getString(errorTexts[index + 1]), errorTexts);
    }

    /** Shows a message with a close button. */
    public static void showErrorDialog(Context context, String title, String message, int[] errorTexts) {
        // The close button only dismisses the dialog; no listener runs.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(errorTexts[CLOSE_TEXT], null)
                .show();
    }
}
