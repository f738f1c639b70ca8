package com.calvalio.account_unregister.model;

/**
 * What the player fills in on the unregister form of an account signed in through WeChat or
 * Douyin; each field is sent under its own name.
 */
public class AUThirdLoginApplyReqModel {
    public String uid;
    public String role_id;
    public String register_time;
    public String last_login_time;
    public String coin_a_amount;
    public String coin_b_amount;
    public String close_reason;
}
