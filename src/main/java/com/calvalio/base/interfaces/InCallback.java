package com.calvalio.base.interfaces;

/**
 * Receives the text result of a request.
 */
public interface InCallback {
    void onSuccess(String result);
}
