package com.calvalio.cashier_h5.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences wrapper that stores values AES-encrypted, and optionally the keys too.
 */
public class SecurePreferences {

    /**
     * Exception thrown by {@link SecurePreferences}
     */
    public static class SecurePreferencesException extends RuntimeException {
        public SecurePreferencesException(Throwable e) {
            super(e);
        }
    }

    /**
     * Values use CBC, while keyCipher uses ECB with no IV, so one name always encrypts to the same
     * stored key and can be looked up again.
     */
    public final Cipher encryptCipher, decryptCipher;

    /**
     * Cipher which is used to encrypt keys
     */
    public final Cipher keyCipher;

    public final SharedPreferences prefs;

    public String secret;
    /**
     * Encrypt keys?
     */
    public final boolean encryptKeys;

    public Context context;

    /**
     * Change/create secure preferences instance
     *
     * @param context     Context to work with
     * @param prefsName   Shared preferences name (the same as in
     *                    {@link Context#getSharedPreferences(String, int)}
     * @param secret      Secret from which the AES key is derived. Check {@link #initCiphers(String)}
     * @param encryptKeys Whether to encrypt keys in the underlying SharedPreferences also? Useful,
     *                    when you want to hide what you store in preferences
     * @throws SecurePreferencesException Thrown when the ciphers can't be created or initialized
     */
    public SecurePreferences(Context context, final String prefsName, final String secret, final boolean encryptKeys)
            throws SecurePreferencesException {
        try {
            this.context = context;
            this.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            this.keyCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            initCiphers(secret);
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            this.encryptKeys = encryptKeys;
        } catch (GeneralSecurityException e) {
            throw new SecurePreferencesException(e);
        } catch (UnsupportedEncodingException e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * @return Init vector made of the first block-size bytes of a fixed string
     */
    public IvParameterSpec getIvSpec() {
        // The IV is the first block-size bytes of a fixed string, so every value uses the same IV.
        final byte[] bytes = new byte[encryptCipher.getBlockSize()];
        final byte[] src = "fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(Charset.defaultCharset());
        // The source string must be at least one cipher block long, or this copy throws.
        System.arraycopy(src, 0, bytes, 0, encryptCipher.getBlockSize());
        return new IvParameterSpec(bytes);
    }

    /**
     * Encrypts and encodes value with given cipher.
     *
     * @param value  Text to encrypt
     * @param dcrPtr Using given encryption cipher
     * @return Encrypted text Base64-encoded <b>without</b> newline character at the end
     * @throws SecurePreferencesException
     */
    public String encryptValue(final String value, final Cipher dcrPtr)
            throws SecurePreferencesException {
        try {
            final byte[] res = doCipher(dcrPtr, value.getBytes("UTF-8"));
            return Base64.encodeToString(res, Base64.NO_WRAP);
        } catch (Throwable e) {
            throw new SecurePreferencesException(e);
        }
    }

    /**
     * Perform en/decryption action with byte array. On failure the stored secure key is cleared.
     *
     * @param cipher Cipher to be used to perform action
     * @param value  Input byte array
     * @return Result byte array, or null if the action failed
     */
    public final byte[] doCipher(Cipher cipher, byte[] value) throws SecurePreferencesException {
        byte[] res;
        try {
            // Any cipher failure clears the stored key in SecureKeyStore and returns null, so
            // callers must handle null.
            res = cipher.doFinal(value);
        } catch (Throwable e) {
            SecureKeyStore.getInstance(context).clearKey();
            res = null;
        }
        return res;

    }

    /**
     * Encrypts and writes value to given preference
     *
     * @param key   Key to write to
     * @param value Value to write for the given key. Will be encrypted with
     *              {@link #encryptValue(String, Cipher)}
     * @throws SecurePreferencesException
     */
    public final void putEncrypted(final String key, final String value) throws SecurePreferencesException {
        final String val = encryptValue(value, encryptCipher);
        prefs.edit().putString(key, val).apply();
    }

    /**
     * Get plaintext value by key. If the current key can't decrypt it, the stored key is tried.
     *
     * @param key Key to read from
     * @return Plaintext value, or null/empty if no value could be read
     * @throws SecurePreferencesException Not actually thrown outside, only for internal needs
     */
    public String getString(String key) throws SecurePreferencesException {

        try {
            // With encryptKeys on, the stored name depends on the current key, so entries written
            // under another key are not found.
            if (!prefs.contains(encodeKey(key))) {
                return null;
            }

            final String encryptedValue = prefs.getString(encodeKey(key), "");
            if (TextUtils.isEmpty(encryptedValue)) {
                return null;
            }

            // The stored key is read first, because a failed decrypt clears it.
            String knowKey = null;
            try {
                knowKey = SecureKeyStore.getInstance(context).getStoredKey();
            } catch (Exception e) {
            }

            // First attempt uses the ciphers as they are now.
            String decryptValue = decryptValue(encryptedValue);
            if (!TextUtils.isEmpty(decryptValue)) {
                return decryptValue;
            }

            // 当前密钥解密失败时，尝试用已保存的密钥解密
            String value = null;

            try {
                // Fallback tries the key kept in SecureKeyStore; decryptWithKey returns null when
                // that key is empty or equals the current secret.
                value = decryptWithKey(key, knowKey);
            } catch (Exception e) {
                value = null;
            }

            if (!TextUtils.isEmpty(value)) {
                // On success the ciphers stay on the stored key and it is saved again.
                SecureKeyStore.getInstance(context).saveKey(knowKey);
                return value;
            }

            // Both keys failed: the stored key is dropped and the ciphers move to a fresh key, so
            // the old value stays unreadable and null or empty is returned.
            SecureKeyStore.getInstance(context).clearKey();
            try {
                String secureKey = SecureKeyStore.getInstance(context).getOrCreateKey();
                initCiphers(secureKey);
            } catch (Throwable e) {
                return value;
            }

            return value;

        } catch (Throwable e) {
            // Any failure, including bad Base64, yields null to the caller.
            return null;
        }

    }

    public final String decryptWithKey(String key, String knowKey) throws Exception {
        // Retrying with the key already in use cannot succeed.
        if (TextUtils.isEmpty(knowKey) || TextUtils.equals(knowKey, secret)) {
            return null;
        }
        // Switches this instance's ciphers and secret even if the decryption below then fails.
        initCiphers(knowKey);
        String encryptedValue = prefs.getString(encodeKey(key), "");
        String decryptValue = decryptValue(encryptedValue);

        return decryptValue;
    }

    /**
     * Get plaintext value (because you are getting it when decrypting) by key from non-encoded
     * value.
     *
     * @param value Encoded with {@link #encryptValue(String, Cipher)} value
     * @return Plaintext value or null if it fails
     */
    public String decryptValue(final String value) {
        try {
            // A cipher failure returns null, but bad Base64 or charset errors throw
            // SecurePreferencesException.
            final byte[] bytes = Base64.decode(value, Base64.NO_WRAP);
            final byte[] res = doCipher(decryptCipher, bytes);
            if (null != res) {
                return new String(res, "UTF-8");
            }
        } catch (Throwable e) {
            throw new SecurePreferencesException(e);
        }
        return null;
    }

    /**
     * Initializes the ciphers with an AES key derived from the SHA-256 hash of the given secret.
     */
    public void initCiphers(final String secureKey) throws UnsupportedEncodingException, NoSuchAlgorithmException,
            InvalidKeyException, InvalidAlgorithmParameterException {
        // secret is set before the ciphers are initialised, so it changes even if initialisation
        // throws.
        secret = secureKey;

        final IvParameterSpec ivSpec = getIvSpec();
        final SecretKeySpec secretKey = buildKeySpec(secureKey);

        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        keyCipher.init(Cipher.ENCRYPT_MODE, secretKey);
    }

    public SecretKeySpec buildKeySpec(final String secureKey) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        // SHA-256 yields 32 bytes, giving a 256-bit AES key for any secret length.
        final byte[] secretKeyBytes = sha256(secureKey);
        final SecretKeySpec secretKey = new SecretKeySpec(secretKeyBytes, "AES/CBC/PKCS5Padding");
        return secretKey;
    }

    public byte[] sha256(final String s) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        final MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        return digest.digest(s.getBytes("UTF-8"));
    }

    public void put(String key, String value) {
        // A null value removes the entry instead of being encrypted.
        if (value == null) {
            prefs.edit().remove(encodeKey(key)).apply();
        } else {
            // The name is encoded here, and putEncrypted writes it unchanged.
            putEncrypted(encodeKey(key), value);
        }
    }

    public void remove2(String key) {
        prefs.edit().remove(encodeKey(key)).apply();
    }

    public final String encodeKey(String key) {
        // With encryptKeys off, names are stored as plain text.
        return encryptKeys ? encryptValue(key, keyCipher) : key;
    }
}
