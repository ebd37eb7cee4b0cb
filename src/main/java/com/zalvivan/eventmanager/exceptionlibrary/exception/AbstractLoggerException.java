package com.zalvivan.eventmanager.exceptionlibrary.exception;

/**
 * Base of the library's checked exceptions. Each kind names the pair of error texts
 * (title, detail) that ErrorHelper shows for it, as an index into Config.errorTexts.
 */
public abstract class AbstractLoggerException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The text shown to the user comes from getErrorTextIndex, not from this message.
     */
    public AbstractLoggerException(String message) {
        super(message);
    }

    public AbstractLoggerException(String message, Throwable cause) {
        super(message, cause);
    }

    /** Index in Config.errorTexts of this error's title; the detail text follows it. */
    public abstract int getErrorTextIndex();
}
