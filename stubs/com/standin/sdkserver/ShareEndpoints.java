/*
 * Stand-in server endpoint of the share module's configuration: the channels the share offers,
 * in order. Tests may change them with setChannelSeq.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShareEndpoints {

    private static final Map<SdkServer, ShareEndpoints> GROUPS = new ConcurrentHashMap<>();

    private volatile String channelSeq = "wechat,friendcircle,qq,qqzone,weibo,bili";

    static void register(SdkServer server) {
        ShareEndpoints group = of(server);
        server.register("/gamesdk/share_config.json", group::config);
    }

    /** The group of the given server. */
    public static ShareEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, s -> new ShareEndpoints());
    }

    /** Sets the channels offered, as a comma list of wechat, friendcircle, qq, qqzone, weibo, bili. */
    public void setChannelSeq(String channelSeq) {
        this.channelSeq = channelSeq;
    }

    private JsonObject config(Map<String, String> fields) {
        JsonObject reply = SdkServer.reply(0, "");
        reply.addProperty("channel_seq", channelSeq);
        return reply;
    }
}
