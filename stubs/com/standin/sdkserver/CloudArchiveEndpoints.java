/*
 * Stand-in server endpoints of the game's cloud saves: list, download and delete the archives of
 * the signed-in account (access_key). Archives live here, per account and name; tests put them with
 * putArchive, as the game's upload is not part of the SDK.
 */
package com.standin.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CloudArchiveEndpoints {

    private static final Map<SdkServer, CloudArchiveEndpoints> GROUPS = new ConcurrentHashMap<>();

    /** One archive held for an account. */
    public static class Archive {
        public final String id = UUID.randomUUID().toString();
        public final String name;
        public final String slot;
        public final long time;
        public final byte[] content;

        Archive(String name, String slot, long time, byte[] content) {
            this.name = name;
            this.slot = slot;
            this.time = time;
            this.content = content;
        }
    }

    private final Accounts accounts;

    /** Archives by uid, then by name. */
    private final Map<Long, Map<String, Archive>> archives = new ConcurrentHashMap<>();

    private CloudArchiveEndpoints(SdkServer server) {
        this.accounts = Accounts.of(server);
    }

    static void register(SdkServer server) {
        CloudArchiveEndpoints group = of(server);
        server.register("/cloud_storage/archive/list", group::list);
        server.register("/cloud_storage/archive/download", group::download);
        server.register("/cloud_storage/archive/delete", group::delete);
    }

    /** The group of the given server. */
    public static CloudArchiveEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, CloudArchiveEndpoints::new);
    }

    /** Stores an archive of the account in a slot ("1" or "2"), replacing one of the same name. */
    public Archive putArchive(long uid, String name, String slot, byte[] content) {
        Archive archive = new Archive(name, slot, System.currentTimeMillis(), content);
        archives.computeIfAbsent(uid, key -> new ConcurrentHashMap<>()).put(name, archive);
        return archive;
    }

    /** The archive of the account with that name, or null. */
    public Archive archive(long uid, String name) {
        Map<String, Archive> held = archives.get(uid);
        return held == null ? null : held.get(name);
    }

    /** access_key: data.list of {archive_id, archive_name, archive_slot, archive_time, archive_size}. */
    private JsonObject list(Map<String, String> fields) {
        try {
            long uid = signedIn(fields);
            JsonArray list = new JsonArray();
            for (Archive archive : held(uid)) {
                JsonObject item = new JsonObject();
                item.addProperty("archive_id", archive.id);
                item.addProperty("archive_name", archive.name);
                item.addProperty("archive_slot", archive.slot);
                item.addProperty("archive_time", archive.time);
                item.addProperty("archive_size", archive.content.length);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.add("data", data);
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** access_key, archive_name: data {archive_name, archive_time, content (Base64)}. */
    private JsonObject download(Map<String, String> fields) {
        try {
            Archive archive = archive(signedIn(fields), String.valueOf(fields.get("archive_name")));
            if (archive == null) {
                return SdkServer.reply(-404, "存档不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("archive_name", archive.name);
            data.addProperty("archive_time", archive.time);
            data.addProperty("content", Base64.getEncoder().encodeToString(archive.content));
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.add("data", data);
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** access_key, archive_name: removes the archive. */
    private JsonObject delete(Map<String, String> fields) {
        try {
            Map<String, Archive> held = archives.get(signedIn(fields));
            if (held == null || held.remove(String.valueOf(fields.get("archive_name"))) == null) {
                return SdkServer.reply(-404, "存档不存在");
            }
            return SdkServer.reply(0, "ok");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    private List<Archive> held(long uid) {
        Map<String, Archive> held = archives.get(uid);
        return held == null ? new ArrayList<>() : new ArrayList<>(held.values());
    }

    private long signedIn(Map<String, String> fields) throws Accounts.Refusal {
        return accounts.validToken(fields.get("access_key")).uid;
    }
}
