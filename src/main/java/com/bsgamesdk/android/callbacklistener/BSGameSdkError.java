package com.bsgamesdk.android.callbacklistener;

/**
 * The code and message of a failed SDK call.
 */
public class BSGameSdkError {

    private final int errorCode;

    private final String errorMessage;

    public BSGameSdkError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
