/*
 * Stand-in for the Douyin OpenSDK's com.bytedance.sdk.open.aweme.authorize.model.Authorization:
 * asking Douyin to authorise the app for its signed-in user, and Douyin's answer with an
 * authorisation code.
 */
package com.bytedance.sdk.open.aweme.authorize.model;

import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public final class Authorization {

    /** The command type of an authorisation. */
    public static final int TYPE = 2;

    private Authorization() {
    }

    public static class Request extends BaseReq {
        /** The permissions asked for, comma-separated. */
        public String scope;
        /** Handed back unchanged in the answer. */
        public String state;

        public Request() {
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Response extends BaseResp {
        /** The one-time authorisation code, on success. */
        public String authCode;
        public String state;

        public Response() {
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
