package com.calvalio.yyx_cashier.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The answer to placing an order in the cloud-game cashier: the SDK's order number for the
 * game's order.
 */
public class YyxAddOrderResModel extends BaseResModel {
    /** The SDK's order number (the bs trade number). */
    public String order_no;
    public String out_trade_no;
    public String money;
}
