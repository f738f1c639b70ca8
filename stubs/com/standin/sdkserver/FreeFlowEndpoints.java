/*
 * Stand-in server endpoints of the carrier's free flow: its config (this server, over plain HTTP,
 * is the free-flow line) and the free address of a game page. The carrier offers a free address for
 * the pages given with setFreeUrl; for any other page the answer says there is none.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FreeFlowEndpoints {

    /** A page the carrier offers no free address for. */
    public static final int CODE_NOT_FREE = -404;

    private static final Map<SdkServer, FreeFlowEndpoints> GROUPS = new ConcurrentHashMap<>();

    private final SdkServer server;

    /** Free addresses by the page address they stand for. */
    private final Map<String, String> freeUrls = new ConcurrentHashMap<>();

    private FreeFlowEndpoints(SdkServer server) {
        this.server = server;
    }

    static void register(SdkServer server) {
        FreeFlowEndpoints group = of(server);
        server.register("/api/config", group::config);
        server.register("/api/free_flow/unicom/product/get_free_url", group::freeUrl);
    }

    /** The group of the given server. */
    public static FreeFlowEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, FreeFlowEndpoints::new);
    }

    /** Has the carrier offer freeUrl in place of the page sourceUrl. */
    public void setFreeUrl(String sourceUrl, String freeUrl) {
        freeUrls.put(sourceUrl, freeUrl);
    }

    /** data: free_flow_android_https, free_flow_http_list, free_flow_https_list. */
    private JsonObject config(Map<String, String> fields) {
        JsonObject data = new JsonObject();
        data.addProperty("free_flow_android_https", "0");
        data.addProperty("free_flow_http_list", server.address());
        data.addProperty("free_flow_https_list", "");
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.add("data", data);
        return reply;
    }

    /** source_url (URL-encoded), game_id, pip: flag "1" and the free target_url of the page. */
    private JsonObject freeUrl(Map<String, String> fields) {
        String source = fields.get("source_url");
        if (source == null || source.isEmpty()) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "source_url missing");
        }
        String free = freeUrls.get(URLDecoder.decode(source, StandardCharsets.UTF_8));
        if (free == null) {
            return SdkServer.reply(CODE_NOT_FREE, "no free address for this page");
        }
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("flag", "1");
        reply.addProperty("target_url", free);
        return reply;
    }
}
