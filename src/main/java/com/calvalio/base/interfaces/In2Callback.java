package com.calvalio.base.interfaces;

/**
 * Receives the outcome of a request as text: success or failure, then completion either way.
 */
public interface In2Callback {
    void onSuccess(String result);

    void onFailed(String message);

    void onComplete();
}
