/*
 * SocialNetwork.request throws this with the URL as message and the IOException as cause. Its
 * error-text index is 2.
 */
package com.zalvivan.eventmanager.exceptionlibrary.exception;

/**
 * A network connection failed.
 */
public class ConnectionException extends AbstractLoggerException {

    private static final long serialVersionUID = 1L;

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public int getErrorTextIndex() {
        return 2;
    }
}
