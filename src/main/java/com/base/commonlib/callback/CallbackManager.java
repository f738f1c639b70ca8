package com.base.commonlib.callback;

import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands results from the SDK's screens to whoever waits for them, by key. A receiver registers a
 * DataCallback under a key ("key_login", "key_exit", "key_account_unregister", "cb_captcha", ...);
 * a screen reports through getCallback().callback(key, data), which reaches the DataCallback
 * registered under that key. A later registration under the same key replaces the earlier one;
 * a result for a key with nothing registered is dropped.
 */
public class CallbackManager {
    private static final String TAG = "CallbackManager";

    private static final CallbackManager INSTANCE = new CallbackManager();

    private final Map<String, DataCallback> callbacks = new ConcurrentHashMap<>();

    private final Callback dispatcher = new Callback() {
        @Override
        public void callback(String key, Bundle data) {
            DataCallback target = key == null ? null : callbacks.get(key);
            if (target == null) {
                Log.w(TAG, "no callback registered for " + key);
                return;
            }
            target.callback(data);
        }
    };

    private CallbackManager() {
    }

    public static CallbackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the receiver of the results reported under key, replacing any earlier one.
     */
    public void registerCallback(String key, DataCallback callback) {
        if (key == null) {
            return;
        }
        if (callback == null) {
            callbacks.remove(key);
        } else {
            callbacks.put(key, callback);
        }
    }

    /**
     * The entry point screens report through: it passes each result on to the callback
     * registered under its key.
     */
    public Callback getCallback() {
        return dispatcher;
    }

    /**
     * Reports a result under a key.
     */
    public interface Callback {
        void callback(String key, Bundle data);
    }

    /**
     * Receives the results reported under the key it was registered with; data may be null.
     */
    public interface DataCallback {
        void callback(Bundle data);
    }
}
