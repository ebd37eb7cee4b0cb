/*
 * SocialNetwork throws this for a non-2xx status or a body that is not a JSON object. Its
 * error-text index is 4.
 */
package com.zalvivan.eventmanager.exceptionlibrary.exception;

/**
 * The server answered with an error.
 */
public class ServerException extends AbstractLoggerException {

    private static final long serialVersionUID = 1L;

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public int getErrorTextIndex() {
        return 4;
    }
}
