/*
 * Serializable record of one payment order: the app's order number, the payment id, and the host.
 * Two records are equal when both ids match, whatever their hosts.
 */
package com.calvalio.cashier_h5.manager;

import android.text.TextUtils;

import java.io.Serializable;

public class PaypalOrderV2Info implements Serializable {

    public String host;
    public String bs_order;
    //第三方订单号
    public String payment_id;

    public PaypalOrderV2Info(String bs_order, String payment_id) {

        this.bs_order = bs_order;
        this.payment_id = payment_id;
    }

    @Override
    public boolean equals(Object obj) {

        if(obj == null) {

            return false;
        }
        if(obj instanceof PaypalOrderV2Info) {

            PaypalOrderV2Info tmpObj = (PaypalOrderV2Info) obj;
            // TextUtils.equals treats two nulls as equal, so records whose ids are both null still
            // match.
            if(!TextUtils.equals(payment_id, tmpObj.getPaymentId())
                    || !TextUtils.equals(bs_order, tmpObj.getBsOrder())) {

                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {

        // Uses the same two fields that equals compares, as 31 * paymentHash + orderHash, so equal
        // records hash alike.
        int result = payment_id.hashCode();
        result = 31 * result + bs_order.hashCode();
        return result;
    }

    public String getPaymentId() {
        return payment_id;
    }

    public void setPaymentId(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getBsOrder() {
        return bs_order;
    }

    public void setBsOrder(String bs_order) {
        this.bs_order = bs_order;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
