/*
 * Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelpay.PayResp: WeChat's answer to a
 * payment, handed to the app's <package>.wxapi.WXPayEntryActivity.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}
