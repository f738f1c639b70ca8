/*
 * Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram: asking WeChat
 * to open a mini program.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXLaunchMiniProgram {

    /** The command type of a mini program launch. */
    public static final int TYPE = 19;

    private WXLaunchMiniProgram() {
    }

    public static class Req extends BaseReq {
        /** The mini program's original id. */
        public String userName;
        /** The page to open, with its query. */
        public String path;
        /** 0 release, 1 test, 2 preview. */
        public int miniprogramType;

        public Req() {
        }

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
