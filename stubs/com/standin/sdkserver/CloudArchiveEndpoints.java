/*
 * Stand-in server endpoints of the game's cloud saves: list, upload, download and delete the
 * archives of the signed-in account (access_key). Archives live here, per account and slot ("1" or
 * "2"); an upload into a slot replaces the save it held. Tests may also put them with putArchive.
 */
package com.standin.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CloudArchiveEndpoints {

    private static final Map<SdkServer, CloudArchiveEndpoints> GROUPS = new ConcurrentHashMap<>();

    private static final List<String> SLOTS = Arrays.asList("1", "2");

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

    /** Archives by uid, then by slot. */
    private final Map<Long, Map<String, Archive>> archives = new ConcurrentHashMap<>();

    private CloudArchiveEndpoints(SdkServer server) {
        this.accounts = Accounts.of(server);
    }

    static void register(SdkServer server) {
        CloudArchiveEndpoints group = of(server);
        server.register("/cloud_storage/archive/list", group::list);
        server.register("/cloud_storage/archive/upload", group::upload);
        server.register("/cloud_storage/archive/download", group::download);
        server.register("/cloud_storage/archive/delete", group::delete);
    }

    /** The group of the given server. */
    public static CloudArchiveEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, CloudArchiveEndpoints::new);
    }

    /** Stores an archive of the account in a slot ("1" or "2"), replacing the one the slot held. */
    public Archive putArchive(long uid, String name, String slot, byte[] content) {
        Archive archive = new Archive(name, slot, System.currentTimeMillis(), content);
        archives.computeIfAbsent(uid, key -> new ConcurrentHashMap<>()).put(slot, archive);
        return archive;
    }

    /** The archive in the account's slot, or null. */
    public Archive inSlot(long uid, String slot) {
        Map<String, Archive> held = archives.get(uid);
        return held == null ? null : held.get(slot);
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

    /** access_key, archive_slot, archive_name, content (Base64): stores the archive in the slot. */
    private JsonObject upload(Map<String, String> fields) {
        try {
            long uid = signedIn(fields);
            String slot = fields.get("archive_slot");
            String name = fields.get("archive_name");
            if (!SLOTS.contains(slot) || name == null || name.isEmpty() || fields.get("content") == null) {
                return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "archive_slot, archive_name or content missing");
            }
            byte[] content;
            try {
                content = Base64.getMimeDecoder().decode(fields.get("content"));
            } catch (IllegalArgumentException e) {
                return SdkServer.reply(ConfigEndpoints.CODE_BAD_REQUEST, "content is not Base64");
            }
            Archive archive = putArchive(uid, name, slot, content);
            JsonObject data = new JsonObject();
            data.addProperty("archive_id", archive.id);
            JsonObject reply = SdkServer.reply(0, "ok");
            reply.add("data", data);
            return reply;
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** access_key, archive_slot or archive_name: data {archive_name, archive_time, content (Base64)}. */
    private JsonObject download(Map<String, String> fields) {
        try {
            Archive archive = find(signedIn(fields), fields);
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

    /** access_key, archive_slot or archive_name: removes the archive. */
    private JsonObject delete(Map<String, String> fields) {
        try {
            long uid = signedIn(fields);
            Archive archive = find(uid, fields);
            if (archive == null) {
                return SdkServer.reply(-404, "存档不存在");
            }
            archives.get(uid).remove(archive.slot);
            return SdkServer.reply(0, "ok");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }

    /** The archive in the slot the fields name, else the first (slot order) with the name they give. */
    private Archive find(long uid, Map<String, String> fields) {
        if (fields.get("archive_slot") != null) {
            return inSlot(uid, fields.get("archive_slot"));
        }
        for (Archive archive : held(uid)) {
            if (archive.name.equals(fields.get("archive_name"))) {
                return archive;
            }
        }
        return null;
    }

    /** The account's archives in slot order. */
    private List<Archive> held(long uid) {
        List<Archive> held = new ArrayList<>();
        for (String slot : SLOTS) {
            Archive archive = inSlot(uid, slot);
            if (archive != null) {
                held.add(archive);
            }
        }
        return held;
    }

    private long signedIn(Map<String, String> fields) throws Accounts.Refusal {
        return accounts.validToken(fields.get("access_key")).uid;
    }
}
