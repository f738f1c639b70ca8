/*
 * Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.aweme.common.model.BaseReq: a request
 * the app sends to Douyin.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {

    /** The full class name of the app's activity that Douyin answers through. */
    public String callerLocalEntry;

    /** The kind of request (2 authorisation). */
    public abstract int getType();
}
