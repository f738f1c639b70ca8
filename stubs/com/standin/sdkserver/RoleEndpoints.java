/*
 * Stand-in server endpoints of the game's reports about its player: a role created (createrole)
 * and the server and role entered (notify.zone). Each report is kept under the account of the uid
 * the request carries; a report without a known account is refused. Replies carry the code that
 * BaseResModel reads.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RoleEndpoints {

    private static final Map<SdkServer, RoleEndpoints> GROUPS = new ConcurrentHashMap<>();

    private final Accounts accounts;

    /** The role reports kept, by uid: role and role_id. */
    private final Map<Long, List<Map<String, String>>> roles = new ConcurrentHashMap<>();

    /** The zone reports kept, by uid: server_id, server_name, role_id and role_name. */
    private final Map<Long, List<Map<String, String>>> zones = new ConcurrentHashMap<>();

    private RoleEndpoints(SdkServer server) {
        this.accounts = Accounts.of(server);
    }

    /** The group of the given server, made on first use. */
    public static RoleEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, RoleEndpoints::new);
    }

    static void register(SdkServer server) {
        RoleEndpoints group = of(server);
        server.register("/api/client/createrole", fields -> group.keep(group.roles, fields, "role", "role_id"));
        server.register("/api/client/notify.zone", fields -> group.keep(group.zones, fields,
                "server_id", "server_name", "role_id", "role_name"));
    }

    /** The role reports of the account, oldest first. */
    public List<Map<String, String>> roles(long uid) {
        return reports(roles, uid);
    }

    /** The zone reports of the account, oldest first. */
    public List<Map<String, String>> zones(long uid) {
        return reports(zones, uid);
    }

    private JsonObject keep(Map<Long, List<Map<String, String>>> reports, Map<String, String> fields, String... keys) {
        Accounts.Account account = accounts.account(fields.get("uid"));
        if (account == null) {
            return SdkServer.reply(-101, "账号未登录，请重新登录");
        }
        Map<String, String> report = new LinkedHashMap<>();
        for (String key : keys) {
            report.put(key, fields.get(key));
        }
        List<Map<String, String>> kept = reports.computeIfAbsent(account.uid, uid -> new ArrayList<>());
        synchronized (kept) {
            kept.add(report);
        }
        return SdkServer.reply(0, "ok");
    }

    private static List<Map<String, String>> reports(Map<Long, List<Map<String, String>>> reports, long uid) {
        List<Map<String, String>> kept = reports.getOrDefault(uid, new ArrayList<>());
        synchronized (kept) {
            return new ArrayList<>(kept);
        }
    }
}
