/*
 * Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.aweme.common.model.BaseResp: Douyin's
 * answer to a request, handed to the app's entry activity.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {

    /** 0 success, -2 the user cancelled, any other value an error. */
    public int errorCode;
    public String errorMsg;

    /** The kind of request answered (2 authorisation). */
    public abstract int getType();

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
