package com.calvalio.yyx_cashier.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The state of one order, as the cloud-game cashier asks for it.
 */
public class YyxQueryOrderResModel extends BaseResModel {
    /** The pay_status of a paid order. */
    public static final String STATUS_PAID = "1";

    public String order_no;
    public String out_trade_no;
    public String pay_status;

    public boolean isPaid() {
        return STATUS_PAID.equals(pay_status);
    }
}
