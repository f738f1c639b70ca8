/*
 * Stand-in server endpoint of the heartbeat (/api/client/heartbeat): answers a signed-in user's
 * beat with the interval until the next one, and for a minor (by the identity card's birth date)
 * with the play time left, counted from the first beat of the login's token. A minor whose time is
 * used up gets the event that ends the game (action 2). A token that is no longer valid is refused
 * with -101. The interval and a minor's play time are settings, for a person or a test to shorten.
 */
package com.standin.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HeartBeatEndpoints {

    /** The text of the event that ends a minor's game once the play time is used up. */
    public static final String LIMIT_MESSAGE = "根据国家防沉迷规定，未成年人游戏时间受限，您本次登录的游戏时间已用完，请下线休息。";

    private static final Map<SdkServer, HeartBeatEndpoints> GROUPS = new ConcurrentHashMap<>();

    private final Accounts accounts;

    /** The beats of each access key: when the first came (milliseconds) and how many came. */
    private final Map<String, long[]> beats = new ConcurrentHashMap<>();

    private volatile long intervalSeconds = 60;

    private volatile long minorPlaySeconds = 60 * 60;

    private HeartBeatEndpoints(SdkServer server) {
        this.accounts = Accounts.of(server);
    }

    /** The heartbeat group of the given server, made on first use. */
    public static HeartBeatEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, HeartBeatEndpoints::new);
    }

    static void register(SdkServer server) {
        server.register("/api/client/heartbeat", of(server)::heartBeat);
    }

    /** Sets the seconds between beats that the answers ask for. */
    public void setInterval(long seconds) {
        intervalSeconds = seconds;
    }

    /** Sets how many seconds a minor may play after a login. */
    public void setMinorPlaySeconds(long seconds) {
        minorPlaySeconds = seconds;
    }

    /** How many beats came with the access key. */
    public long beats(String accessKey) {
        long[] seen = beats.get(accessKey);
        return seen == null ? 0 : seen[1];
    }

    /** access_key and uid of the signed-in account. */
    private JsonObject heartBeat(Map<String, String> fields) {
        String accessKey = fields.get("access_key");
        long now = System.currentTimeMillis();
        long[] seen = accessKey == null ? new long[2] : beats.computeIfAbsent(accessKey, key -> new long[]{now, 0});
        synchronized (seen) {
            seen[1]++;
        }
        try {
            Accounts.Token token = accounts.validToken(accessKey, fields.get("uid"));
            Accounts.Account account = accounts.account(token.uid);
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.addProperty("interval", String.valueOf(intervalSeconds));
            if (account.idCard != null && !account.isAdult()) {
                long left = minorPlaySeconds - (now - seen[0]) / 1000;
                reply.addProperty("remain_time", String.valueOf(Math.max(0, left)));
                if (left <= 0) {
                    JsonObject event = new JsonObject();
                    event.addProperty("action", 2);
                    event.addProperty("view", LIMIT_MESSAGE);
                    JsonArray events = new JsonArray();
                    events.add(event);
                    reply.add("events", events);
                }
            }
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }
}
