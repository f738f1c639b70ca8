package com.calvalio.base.model;

/**
 * The reply to a one-time code request: the key of the code sent and, for a reset, the ticket
 * that the later steps carry.
 */
public class SmsResModel extends BaseResModel {
    public String captcha_key;
    public String verify_tkt;
}
