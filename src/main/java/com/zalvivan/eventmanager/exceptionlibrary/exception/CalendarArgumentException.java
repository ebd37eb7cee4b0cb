/*
 * Signals an invalid calendar argument, with an optional cause, and reports error-text index 8 for
 * the texts shown for it.
 */
package com.zalvivan.eventmanager.exceptionlibrary.exception;

/**
 * A calendar argument is not valid.
 */
public class CalendarArgumentException extends AbstractLoggerException {

    private static final long serialVersionUID = 1L;

    public CalendarArgumentException(String message) {
        super(message);
    }

    public CalendarArgumentException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public int getErrorTextIndex() {
        return 8;
    }
}
