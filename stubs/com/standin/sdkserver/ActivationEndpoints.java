/*
 * Stand-in server endpoints of activation codes (closed tests): while the server's setting asks for
 * activation, a login of an account that has not redeemed a code is answered with code 500031 (the
 * user's fields stay, so the activation screen can send its uid and access_key), and seal.bind
 * redeems a code the server holds for the signed-in account. A code is random and used up by its
 * account.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ActivationEndpoints {

    /** The login answer of an account that needs an activation code first. */
    public static final int CODE_NEED_ACTIVATION = 500031;

    /** The logins whose answers carry a signed-in user at the top level. */
    private static final String[] LOGINS = {
            "/api/external/login/v3",
            "/api/external/login/otp/v3",
            "/api/external/user.token.oauth.login/v3",
            "/api/external/third.login/v3",
            "/api/external/third/login/v3",
            "/api/external/quick.login/v3",
            "/api/external/token.exchange/v3",
            "/api/external/tourist.login/v3",
    };

    private static final Map<SdkServer, ActivationEndpoints> GROUPS = new ConcurrentHashMap<>();

    private final Accounts accounts;

    private final SecureRandom random = new SecureRandom();

    /** The setting: whether logins need an activation code. */
    private volatile boolean required;

    /** The codes held and not yet redeemed. */
    private final Set<String> codes = ConcurrentHashMap.newKeySet();

    /** The accounts that redeemed a code. */
    private final Set<Long> activated = ConcurrentHashMap.newKeySet();

    private ActivationEndpoints(SdkServer server) {
        this.accounts = Accounts.of(server);
    }

    /** The group of the given server, made on first use. */
    public static ActivationEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, ActivationEndpoints::new);
    }

    /** Hands on each login to the endpoint registered before it and holds back its user while needed. */
    static void register(SdkServer server) {
        ActivationEndpoints group = of(server);
        server.register("/api/client/seal.bind", group::redeem);
        for (String path : LOGINS) {
            SdkServer.Endpoint login = server.endpoint(path);
            if (login != null) {
                server.register(path, fields -> group.gate(login.handle(fields)));
            }
        }
    }

    /** Sets whether logins need an activation code. */
    public void setRequired(boolean required) {
        this.required = required;
    }

    /** A new code the server holds until an account redeems it. */
    public String issueCode() {
        String code = String.format("%08d", random.nextInt(100000000));
        codes.add(code);
        return code;
    }

    /** A successful login of an account that has not been activated becomes 500031 while required. */
    private JsonObject gate(JsonObject reply) {
        if (required && "0".equals(reply.get("code").getAsString()) && reply.has("uid")
                && !activated.contains(Long.parseLong(reply.get("uid").getAsString()))) {
            reply.addProperty("code", String.valueOf(CODE_NEED_ACTIVATION));
            reply.addProperty("message", "该账号需要激活码激活后才能进入游戏");
        }
        return reply;
    }

    /** uid, access_key and code: the signed-in account redeems a code the server holds. */
    private JsonObject redeem(Map<String, String> fields) {
        try {
            Accounts.Token token = accounts.validToken(fields.get("access_key"), fields.get("uid"));
            String code = fields.get("code");
            if (code == null || !codes.remove(code.trim())) {
                return SdkServer.reply(-105, "激活码错误或已被使用");
            }
            activated.add(token.uid);
            return SdkServer.reply(0, "激活成功");
        } catch (Accounts.Refusal refusal) {
            return SdkServer.reply(refusal.code, refusal.getMessage());
        }
    }
}
