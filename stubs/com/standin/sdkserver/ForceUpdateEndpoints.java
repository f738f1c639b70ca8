/*
 * Stand-in server endpoint of the force-update check: a game version below the version this server
 * holds must be updated. It holds none until setVersion, and then no version is below it.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ForceUpdateEndpoints {

    private static final Map<SdkServer, ForceUpdateEndpoints> GROUPS = new ConcurrentHashMap<>();

    private volatile String version = "";

    static void register(SdkServer server) {
        server.register("/api/client/force_update", of(server)::check);
    }

    /** The group of the given server. */
    public static ForceUpdateEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, s -> new ForceUpdateEndpoints());
    }

    /** Sets the lowest game version that runs without an update, dot-separated numbers. */
    public void setVersion(String version) {
        this.version = version;
    }

    /** game_version, game_server: data.need_force_update, 1 when game_version is below the version held. */
    private JsonObject check(Map<String, String> fields) {
        String given = fields.get("game_version");
        if (given == null || given.isEmpty()) {
            return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "game_version missing");
        }
        JsonObject data = new JsonObject();
        data.addProperty("need_force_update", below(given, version) ? 1 : 0);
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.add("data", data);
        return reply;
    }

    /** Whether version a is below version b, part by part, a missing or non-numeric part as 0. */
    private static boolean below(String a, String b) {
        String[] as = a.split("\\.");
        String[] bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            long x = i < as.length ? number(as[i]) : 0;
            long y = i < bs.length ? number(bs[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static long number(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
