/*
 * Signals a setting that could not be saved, with an optional cause, and reports error-text index
 * 8 for its texts.
 */
package com.zalvivan.eventmanager.exceptionlibrary.exception;

/**
 * A setting could not be saved.
 */
public class PreferencesException extends AbstractLoggerException {

    private static final long serialVersionUID = 1L;

    public PreferencesException(String message) {
        super(message);
    }

    public PreferencesException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public int getErrorTextIndex() {
        return 8;
    }
}
