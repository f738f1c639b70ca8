package com.calvalio.sdk.operatorlogin.callback;

/**
 * Hears the answers of a carrier's one-key login.
 */
public interface IOperatorLoginListener {
    /** The carrier knows the SIM's number; it comes masked, for showing only. */
    void onPreGetPhoneNumber(String phoneNumber);

    void onFailed(int code, String message);

    /**
     * The carrier vouches for the SIM's number: loginToken is what the SDK's server checks with
     * the carrier, requestId the carrier's id of the request ("" when it has none).
     */
    void onGetAccessToken(String accessToken, String loginToken, String requestId);
}
