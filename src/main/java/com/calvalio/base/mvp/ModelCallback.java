package com.calvalio.base.mvp;

/**
 * The outcome of one model request: onSuccess or onFailure, and onComplete with either.
 */
public interface ModelCallback<T> {

    void onSuccess(T data);

    /**
     * message is the text to show the user; code is the server's or the transport's failure code.
     */
    void onFailure(String message, int code);

    void onComplete();
}
