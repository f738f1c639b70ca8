/*
 * Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelmsg.SendAuth: asking WeChat to
 * authorise the app for its signed-in user, and WeChat's answer with an authorisation code.
 */
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class SendAuth {

    /** The command type of an authorisation. */
    public static final int TYPE = 1;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        public Req() {
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        /** The one-time authorisation code, on success. */
        public String code;
        /** The state of the request, handed back unchanged. */
        public String state;

        public Resp() {
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
