package com.http.lib.exception;

/**
 * A failed request: the HTTP status when a host answered with one, otherwise one of the codes
 * below.
 */
public class HttpException extends Exception {

    /** No host of the list could be reached. */
    public static final int CODE_NETWORK = -1;

    /** A host answered, but its body could not be converted. */
    public static final int CODE_CONVERT = -2;

    private final int errorCode;

    public HttpException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
