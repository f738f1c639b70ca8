package com.calvalio.base.model;

/**
 * A result handed back to the game: its code, message and data, also sent whole as JSON.
 */
public class CallBackModel {
    public String code;
    public String msg;
    public String data;

    public CallBackModel(String code, String msg, String data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }
}
