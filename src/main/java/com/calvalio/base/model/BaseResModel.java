package com.calvalio.base.model;

/**
 * The status part of every SDK server reply: code ("0" is success), the server's own messages,
 * the message shown to the player, the server time and the request id.
 */
public class BaseResModel {
    public String code;
    public String message;
    public String server_message;
    public String custom_message;
    public String timestamp;
    public String requestId;

    public BaseResModel() {
    }
}
