package com.dorrelix.model;

/**
 * The share configuration: the channels offered, in order, as a comma list (e.g. "wechat,qq").
 */
public class ShareConfig {

    public String channel_seq;

    public String getChannel_seq() {
        return channel_seq;
    }
}
