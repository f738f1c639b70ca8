/*
 * Stand-in for the SDK's HTTP server: a small server on 127.0.0.1 (a free port) that answers the
 * endpoints the SDK's models call, in the shapes their *ResModel classes parse, computed from each
 * request and the server's own in-memory state, and the few pictures (PNG) and web pages (plain
 * HTML) the SDK shows. Endpoint groups register themselves in start().
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public class SdkServer {

    /**
     * One endpoint: answers the request's fields (query and form body together) with a JSON object.
     */
    public interface Endpoint {
        JsonObject handle(Map<String, String> fields) throws Exception;
    }

    /**
     * One picture or web page: answers the request's fields with its bytes, of the content type it
     * was registered with.
     */
    public interface Resource {
        byte[] handle(Map<String, String> fields) throws Exception;
    }

    private final HttpServer server;

    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();

    private final Map<String, Resource> resources = new ConcurrentHashMap<>();

    private final Map<String, String> resourceTypes = new ConcurrentHashMap<>();

    /** The RSA key pair whose public half the cipher endpoint hands out. */
    public final KeyPair keyPair;

    private SdkServer(HttpServer server, KeyPair keyPair) {
        this.server = server;
        this.keyPair = keyPair;
    }

    /**
     * Starts a server with every endpoint group on a free port of 127.0.0.1.
     */
    public static SdkServer start() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        SdkServer sdkServer = new SdkServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0),
                generator.generateKeyPair());
        sdkServer.server.createContext("/", sdkServer::serve);
        ConfigEndpoints.register(sdkServer);
        LoginEndpoints.register(sdkServer);
        ThirdpartyEndpoints.register(sdkServer);
        PhoneBindEndpoints.register(sdkServer);
        AccountSafetyEndpoints.register(sdkServer);
        PayEndpoints.register(sdkServer);
        AccountCloseEndpoints.register(sdkServer);
        CloudArchiveEndpoints.register(sdkServer);
        ShareEndpoints.register(sdkServer);
        HeartBeatEndpoints.register(sdkServer);
        ForceUpdateEndpoints.register(sdkServer);
        FreeFlowEndpoints.register(sdkServer);
        PremiumEndpoints.register(sdkServer);
        ActivationEndpoints.register(sdkServer);
        CaptchaEndpoints.register(sdkServer);
        RoleEndpoints.register(sdkServer);
        sdkServer.server.start();
        return sdkServer;
    }

    /**
     * The address to give the SDK through the gsc.host property.
     */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public void registerPicture(String path, Resource picture) {
        resources.put(path, picture);
        resourceTypes.put(path, "image/png");
    }

    public void registerPage(String path, Resource page) {
        resources.put(path, page);
        resourceTypes.put(path, "text/html; charset=utf-8");
    }

    /** The endpoint registered for a path, or null: a group answering part of a path hands on the rest. */
    public Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /**
     * Decrypts a Base64 RSA cipher text made with the public key this server handed out.
     */
    public String decrypt(String cipherText) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
    }

    /**
     * A reply with the given code and message, to which an endpoint adds its fields.
     */
    public static JsonObject reply(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", String.valueOf(code));
        reply.addProperty("message", message);
        reply.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = endpoints.get(path);
            Resource resource = resources.get(path);
            if (endpoint == null && resource == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            Map<String, String> fields = new HashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), fields);
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
            byte[] body;
            String type = "application/json; charset=utf-8";
            try {
                body = resource != null ? resource.handle(fields)
                        : endpoint.handle(fields).toString().getBytes(StandardCharsets.UTF_8);
                type = resource != null ? resourceTypes.get(path) : type;
            } catch (Exception e) {
                body = reply(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private static void parse(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
