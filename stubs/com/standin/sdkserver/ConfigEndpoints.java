/*
 * Stand-in server endpoints of the SDK's start: the SDK config (ConfigResModel and
 * ConfigAgreementResModel read the same reply), Apple's sign-in config, the hot config, the RSA
 * cipher that secrets are encrypted with, device activation and the float ball's config. The state
 * is the game's config settings (the float_* ones turn the ball and each of its modules on or off,
 * the apple_* ones give Apple's sign-in config), the hot config, the customer-service contacts and
 * the hashes handed out with the cipher.
 */
package com.standin.sdkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigEndpoints {

    /** A request that lacks a field the endpoint needs. */
    public static final int CODE_BAD_REQUEST = 400;
    /** The game has no Apple sign-in set up (an empty or no apple_web_client_id setting). */
    public static final int CODE_NO_APPLE_SIGN_IN = 500040;

    private static final Set<String> CIPHER_TYPES = new HashSet<>(Arrays.asList(
            "bili_login_rsa", "bili_reg_rsa", "game_rsa", "bili_reset_rsa"));

    private static final Map<SdkServer, ConfigEndpoints> GROUPS = new ConcurrentHashMap<>();

    /** The float ball's module types; each is on while its setting "float_module_" + type is "1". */
    private static final String[] FLOAT_MODULES = {"found", "live", "customer_service"};

    private final SdkServer server;

    /** The game's config settings, sent as they are by the config endpoint. */
    private final Map<String, String> settings = new LinkedHashMap<>();

    private final JsonObject hotConfig = new JsonObject();

    /** The float ball's customer-service contacts. */
    private final JsonArray contacts = new JsonArray();

    private final Set<String> issuedHashes = ConcurrentHashMap.newKeySet();

    private ConfigEndpoints(SdkServer server) {
        this.server = server;
        String site = server.address();
        settings.put("config_waterMark", "0");
        settings.put("config_realname", "1");
        settings.put("config_login_realname", "0");
        settings.put("agreement_status", "0");
        settings.put("game_name", "warmsnow");
        settings.put("cp_name", "warmsnow");
        settings.put("config_tourist_register", "1");
        settings.put("config_namepwd_register", "1");
        // The server speaks plain HTTP.
        settings.put("config_https", "0");
        settings.put("config_login_android_https", "0");
        settings.put("config_pay_android_https", "0");
        settings.put("config_reg_android_https", "0");
        settings.put("account_phone_mail_bind", "1");
        settings.put("account_security", "1");
        settings.put("config_risk_verify_url", site + "/sdk/geetest/");
        settings.put("config_risk_verify_url_pay", site + "/sdk/gamepay");
        settings.put("config_geetest_url", site + "/sdk/geetest_v2/");
        settings.put("config_img_url", site + "/x/recaptcha/img");
        settings.put("device_fingerprint_scope", "");
        settings.put("auth_content", "根据国家规定，未实名账号的游戏体验时长不得超过60分钟，且不可进行游戏内充值。请尽快完成实名认证，获得完整游戏体验。");
        settings.put("config_apple_login_switch", "0");
        // Apple's ids of the game's app and web sign-in, and where Apple's page sends its answer.
        settings.put("apple_client_id", "com.bilibili.warmsnow");
        settings.put("apple_web_client_id", "com.bilibili.warmsnow.signin");
        settings.put("apple_redirect_url", site + "/sdk/apple/callback");
        settings.put("gjoa_lasted_version", "0");
        settings.put("login_option", "[{\"name\":\"账号密码\",\"level\":\"1\",\"loginType\":\"ACCT\"}]");
        settings.put("ad_dy_report_switch", "0");
        settings.put("limit_login_option", "");
        settings.put("crule", "");
        settings.put("crule_ver", "0");
        settings.put("config_quick_login", "{\"quick_login_switch\":\"false\"}");
        settings.put("cooperation_mode", "0");
        settings.put("agreement_switch", "OFF");
        settings.put("agreement_version", "1");
        settings.put("agreement_link", site + "/agreement/");
        settings.put("update_tips_switch", "OFF");
        settings.put("update_tips_link", site + "/agreement/update");
        settings.put("privacy_tips_switch", "OFF");
        settings.put("cp_user_terms_link", site + "/agreement/cp_user_terms");
        settings.put("cp_privacy_link", site + "/agreement/cp_privacy");
        settings.put("float_ball", "1");
        settings.put("float_guide_display_num", "1");
        for (String module : FLOAT_MODULES) {
            settings.put("float_module_" + module, "1");
        }
        settings.put("float_live_area_id", "1");
        settings.put("float_live_download_url", site + "/live/download");
    }

    static void register(SdkServer server) {
        ConfigEndpoints group = new ConfigEndpoints(server);
        GROUPS.put(server, group);
        server.register("/api/external/config/v3", group::config);
        server.register("/gamesdk/sdkHotConfig_v2.json", group::hotConfig);
        server.register("/api/external/issue/cipher/v3", group::cipher);
        server.register("/api/client/activate", group::activate);
        server.register("/api/config/init", group::floatingInit);
        server.register("/api/external/third.config/v3", group::appleConfig);
    }

    /** The group of the given server. */
    public static ConfigEndpoints of(SdkServer server) {
        return GROUPS.get(server);
    }

    /** Sets a config setting (null takes it out of the replies), as later config replies carry it. */
    public synchronized void setSetting(String key, String value) {
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }

    /** Sets an entry of the hot config. */
    public synchronized void setHotConfig(String key, JsonElement value) {
        hotConfig.add(key, value);
    }

    /** Adds a contact to the float ball's customer service. */
    public synchronized void addContact(String name, String remark, String content) {
        JsonObject contact = new JsonObject();
        contact.addProperty("name", name);
        contact.addProperty("remark", remark);
        contact.addProperty("content", content);
        contacts.add(contact);
    }

    /**
     * Decrypts a secret encrypted with the key the cipher endpoint handed out. Secrets encrypted
     * with a hash in front (login and game ciphers) come back without the hash; the others as
     * they are.
     */
    public String openSecret(String cipherText) throws Exception {
        String text = server.decrypt(cipherText);
        for (String hash : issuedHashes) {
            if (text.startsWith(hash)) {
                return text.substring(hash.length());
            }
        }
        return text;
    }

    private synchronized JsonObject config(Map<String, String> fields) {
        JsonObject missing = missingGame(fields);
        if (missing != null) {
            return missing;
        }
        JsonObject reply = SdkServer.reply(0, "ok");
        for (Map.Entry<String, String> setting : settings.entrySet()) {
            reply.addProperty(setting.getKey(), setting.getValue());
        }
        return reply;
    }

    /** Apple's sign-in config (AppleConfigResModel) from the apple_* settings; refused while the web client id is unset. */
    private synchronized JsonObject appleConfig(Map<String, String> fields) {
        String webClientId = settings.get("apple_web_client_id");
        if (webClientId == null || webClientId.isEmpty()) {
            return SdkServer.reply(CODE_NO_APPLE_SIGN_IN, "暂不支持 Apple 登录");
        }
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("apple_client_id", settings.get("apple_client_id"));
        reply.addProperty("apple_web_client_id", webClientId);
        reply.addProperty("redirect_url", settings.get("apple_redirect_url"));
        return reply;
    }

    private synchronized JsonObject hotConfig(Map<String, String> fields) {
        JsonObject reply = SdkServer.reply(0, "ok");
        for (Map.Entry<String, JsonElement> entry : hotConfig.entrySet()) {
            reply.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return reply;
    }

    /** The float ball's config: float_config with its modules, live_config and the contacts. */
    private synchronized JsonObject floatingInit(Map<String, String> fields) {
        JsonObject missing = missingGame(fields);
        if (missing != null) {
            return missing;
        }
        JsonArray modules = new JsonArray();
        for (String type : FLOAT_MODULES) {
            JsonObject module = new JsonObject();
            module.addProperty("type", type);
            module.addProperty("is_enable", on("float_module_" + type));
            modules.add(module);
        }
        JsonObject ball = new JsonObject();
        ball.addProperty("is_enable", on("float_ball"));
        ball.addProperty("guide_display_num", Integer.parseInt(settings.get("float_guide_display_num")));
        ball.add("modules", modules);
        JsonObject live = new JsonObject();
        live.addProperty("is_enable", on("float_module_live"));
        live.addProperty("area_id", settings.get("float_live_area_id"));
        live.addProperty("bili_app_download_url", settings.get("float_live_download_url"));
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.add("float_config", ball);
        reply.add("live_config", live);
        reply.add("contacts", contacts.deepCopy());
        return reply;
    }

    private int on(String key) {
        return "1".equals(settings.get(key)) ? 1 : 0;
    }

    private JsonObject cipher(Map<String, String> fields) {
        String type = fields.get("cipher_type");
        if (!CIPHER_TYPES.contains(type)) {
            return SdkServer.reply(CODE_BAD_REQUEST, "unknown cipher_type: " + type);
        }
        String hash = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        issuedHashes.add(hash);
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("hash", hash);
        reply.addProperty("cipher_key", "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(server.keyPair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----");
        return reply;
    }

    private JsonObject activate(Map<String, String> fields) {
        JsonObject missing = missingGame(fields);
        if (missing != null) {
            return missing;
        }
        return SdkServer.reply(0, "ok");
    }

    /** The reply to a request that does not say which game it is from, or null when it does. */
    private static JsonObject missingGame(Map<String, String> fields) {
        for (String key : new String[]{"merchant_id", "app_id"}) {
            String value = fields.get(key);
            if (value == null || value.isEmpty()) {
                return SdkServer.reply(CODE_BAD_REQUEST, key + " missing");
            }
        }
        return null;
    }
}
