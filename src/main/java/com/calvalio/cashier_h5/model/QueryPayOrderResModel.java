/*
 * Carries one order's server state; isPaid counts only pay_status "1" as paid, and null as unpaid.
 */
package com.calvalio.cashier_h5.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The state of one order.
 */
public class QueryPayOrderResModel extends BaseResModel {
    /** Paid. */
    public static final String STATUS_PAID = "1";

    public String order_no;
    public String out_trade_no;
    public String pay_status;

    public boolean isPaid() {
        return STATUS_PAID.equals(pay_status);
    }
}
