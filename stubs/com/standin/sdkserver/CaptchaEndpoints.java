/*
 * Stand-in server endpoints of the picture check: starting a captcha hands out a token and keeps a
 * four-digit answer for it, the picture address the config gives (config_img_url) serves a plain
 * picture of that answer, and the endpoints that take a typed answer check it here. A check uses
 * the captcha up, right or wrong. The answer is also printed for the person at the start command.
 */
package com.standin.sdkserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class CaptchaEndpoints {

    /**
     * The lit segments of each digit, bits 0 to 6: top, upper right, lower right, bottom, lower
     * left, upper left, middle.
     */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private static final Map<SdkServer, CaptchaEndpoints> GROUPS = new ConcurrentHashMap<>();

    private final SecureRandom random = new SecureRandom();

    /** The answers of the captchas started and not yet checked, by token. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    /** The group of the given server, made on first use. */
    public static CaptchaEndpoints of(SdkServer server) {
        return GROUPS.computeIfAbsent(server, s -> new CaptchaEndpoints());
    }

    static void register(SdkServer server) {
        CaptchaEndpoints group = of(server);
        server.register("/api/external/start_captcha/v3", group::start);
        server.register("/api/client/start_captcha", group::start);
        server.registerPicture("/x/recaptcha/img", group::picture);
    }

    /** The answer the picture of the token shows, or null when no such captcha is open. */
    public String answer(String token) {
        return token == null ? null : answers.get(token);
    }

    /** Whether the typed answer is the one of the captcha under the token, which is used up. */
    boolean check(String token, String typed) {
        String answer = token == null ? null : answers.remove(token);
        return answer != null && answer.equals(typed);
    }

    /** Starts a picture check: a new token for the picture the image captcha screen loads. */
    private JsonObject start(Map<String, String> fields) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String answer = String.format("%04d", random.nextInt(10000));
        answers.put(token, answer);
        System.out.println("[sdkserver] picture check " + token + ": " + answer);
        JsonObject reply = SdkServer.reply(0, "ok");
        reply.addProperty("captcha_type", "img");
        reply.addProperty("image_token", token);
        return reply;
    }

    /** token: the answer drawn as dark seven-segment digits on white. */
    private byte[] picture(Map<String, String> fields) throws Exception {
        String answer = answer(fields.get("token"));
        if (answer == null) {
            throw new IllegalArgumentException("no captcha under this token");
        }
        BufferedImage image = new BufferedImage(8 + 24 * answer.length(), 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < answer.length(); i++) {
            int x = 8 + 24 * i;
            int[][] segments = {{x, 6, 16, 4}, {x + 12, 6, 4, 16}, {x + 12, 20, 4, 14}, {x, 30, 16, 4},
                    {x, 20, 4, 14}, {x, 6, 4, 16}, {x, 18, 16, 4}};
            for (int s = 0; s < segments.length; s++) {
                if ((SEGMENTS[answer.charAt(i) - '0'] >> s & 1) != 0) {
                    g.fillRect(segments[s][0], segments[s][1], segments[s][2], segments[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
