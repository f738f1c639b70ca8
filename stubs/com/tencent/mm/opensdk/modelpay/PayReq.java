/*
 * Stand-in for WeChat OpenSDK's com.tencent.mm.opensdk.modelpay.PayReq: asking WeChat to pay an
 * order that the merchant's server prepaid with WeChat, with the fields and sign that server gave.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    /** The command type of a payment. */
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }
}
