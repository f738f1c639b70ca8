/*
 * Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelbase.BaseReq: a request the app sends
 * to WeChat.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    /** The caller's tag for the request, handed back in the answer. */
    public String transaction;

    /** The kind of request, one of the command types of WeChat (1 authorisation, 19 mini program). */
    public abstract int getType();
}
