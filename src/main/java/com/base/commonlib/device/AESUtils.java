package com.base.commonlib.device;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a key given as text. A key of 16, 24 or 32 UTF-8 bytes is used as it
 * is; any other key is turned into a 256-bit key by SHA-256. Each ciphertext carries its own
 * random IV in front and is Base64 text without line breaks. Failures, an empty input or an empty
 * key give "", so callers store or send nothing in that case.
 */
public class AESUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static final Map<String, AESUtils> INSTANCES = new ConcurrentHashMap<>();

    private final SecretKeySpec keySpec;
    private final SecureRandom random = new SecureRandom();

    private AESUtils(String key) {
        this.keySpec = TextUtils.isEmpty(key) ? null : new SecretKeySpec(keyBytes(key), "AES");
    }

    /**
     * One instance per key text.
     */
    public static AESUtils getInstance(String key) {
        String mapKey = key == null ? "" : key;
        AESUtils instance = INSTANCES.get(mapKey);
        if (instance == null) {
            instance = new AESUtils(mapKey);
            AESUtils previous = INSTANCES.putIfAbsent(mapKey, instance);
            if (previous != null) {
                instance = previous;
            }
        }
        return instance;
    }

    private static byte[] keyBytes(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        if (raw.length == 16 || raw.length == 24 || raw.length == 32) {
            return raw;
        }
        try {
            return MessageDigest.getInstance("SHA-256").digest(raw);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String plain) {
        if (keySpec == null || TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public String decrypt(String encrypted) {
        if (keySpec == null || TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            if (in.length <= IV_LENGTH) {
                return "";
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
