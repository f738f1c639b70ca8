/*
 * Keeps one app-wide encryption secret in private shared preferences and caches it in memory.
 * getOrCreateKey returns the cached value, else the stored one, else a new random UUID that it
 * saves. clearKey wipes both copies, so the next call makes a fresh secret.
 */
package com.calvalio.cashier_h5.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * @Desc 保存加密用的密钥
 */
public class SecureKeyStore {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    public static volatile SecureKeyStore instance;
    public Context context;
    public SharedPreferences prefs;

    /**
     * Only the first context passed is used; later calls return the same instance whatever context
     * they pass.
     */
    public static SecureKeyStore getInstance(Context context) {
        if (instance == null) {
            synchronized (SecureKeyStore.class) {
                if (instance == null) {
                    instance = new SecureKeyStore(context);
                }
            }
        }
        return instance;
    }

    public SecureKeyStore(Context context) {
        // Holding the application context keeps the singleton from keeping an activity alive.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("bili_key", Context.MODE_PRIVATE);
    }

    public String getStoredKey() {
        return this.prefs.getString("secure_key", "");
    }

    public String secureKey;

    public void clearKey() {
        secureKey = "";
        // apply writes in the background, while the cached value is cleared at once.
        prefs.edit().remove("secure_key").apply();
    }

    public String getOrCreateKey() {
        if (!TextUtils.isEmpty(secureKey)) {
            return secureKey;
        } else {
            secureKey = getStoredKey();
            if (!TextUtils.isEmpty(secureKey)) {
                return secureKey;
            } else {
                secureKey = UUID.randomUUID().toString();
                if (!TextUtils.isEmpty(secureKey)) {
                    saveKey(secureKey);
                    return secureKey;
                } else {
                    return null;
                }
            }
        }
    }

    public void saveKey(String key) {
        this.prefs.edit().putString("secure_key", key).apply();
    }
}
