package com.calvalio.cashier_h5.model;

import com.calvalio.base.model.BaseResModel;

/**
 * The answer to placing an order: the SDK's order number for the game's order and its cashier page.
 */
public class AddPayOrderResModel extends BaseResModel {
    /** The SDK's order number (the bs trade number). */
    public String order_no;
    /** The game's order number the order was placed for. */
    public String out_trade_no;
    /** The amount to pay, in the smallest unit the game passed. */
    public String money;
    /** The address of the order's cashier page, which offers the ways to pay it. */
    public String cashier_url;
}
