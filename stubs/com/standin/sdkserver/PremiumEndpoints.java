/*
 * Stand-in server endpoints of the premium service: the contacts of a customer group, for a
 * signed-in player (access_key), and the web-view events the SDK reports. The contacts are this
 * server's data, given with setContact; the events are kept in order.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PremiumEndpoints {

    private static final Map<SdkServer, PremiumEndpoints> GROUPS = new ConcurrentHashMap<>();

    private final Accounts accounts;

    /** The contacts of each group type, as channel: address. */
    private final Map<String, JsonObject> contacts = new ConcurrentHashMap<>();

    /** The events reported, as "uid event_type container_load_url". */
    private final List<String> events = new CopyOnWriteArrayList<>();

    private PremiumEndpoints(SdkServer server) {
        this.accounts = Accounts.of(server);
    }

    static void register(SdkServer server) {
        PremiumEndpoints group = of(server);
        server.register("/api/group/contact/query", group::query);
        server.register("/api/sdk/web/view/event", group::event);
    }

    /** The group of the given server. */
    public static PremiumEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, PremiumEndpoints::new);
    }

    /** Gives the group a contact on a channel (such as "wechat" or "qq"). */
    public synchronized void setContact(String groupType, String channel, String address) {
        contacts.computeIfAbsent(groupType, type -> new JsonObject()).addProperty(channel, address);
    }

    /** The events reported so far, oldest first. */
    public List<String> events() {
        return new ArrayList<>(events);
    }

    /** access_key, group_type: data holds the group's contacts. */
    private synchronized JsonObject query(Map<String, String> fields) {
        try {
            accounts.validToken(fields.get("access_key"));
            JsonObject group = contacts.get(String.valueOf(fields.get("group_type")));
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.add("data", group == null ? new JsonObject() : group.deepCopy());
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** access_key, container_load_url, event_type (may be left out): keeps the event. */
    private JsonObject event(Map<String, String> fields) {
        try {
            long uid = accounts.validToken(fields.get("access_key")).uid;
            String url = fields.get("container_load_url");
            if (url == null || url.isEmpty()) {
                return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "container_load_url missing");
            }
            events.add(uid + " " + fields.getOrDefault("event_type", "") + " " + url);
            return SdkServer.reply(0, "ok");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }
}
