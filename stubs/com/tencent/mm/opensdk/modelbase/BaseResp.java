/*
 * Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelbase.BaseResp: WeChat's answer to a
 * request, handed to the app's entry activity.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    /** The error codes WeChat answers with. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    /** The kind of request answered (1 authorisation, 5 payment). */
    public abstract int getType();
}
