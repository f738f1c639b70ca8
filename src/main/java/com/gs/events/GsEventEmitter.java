package com.gs.events;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Passes named events between parts of the SDK that do not know each other, e.g. the more-login
 * page telling the phone-login page which login was chosen.
 */
public class GsEventEmitter {
    private static final GsEventEmitter INSTANCE = new GsEventEmitter();

    private final Map<String, EventListener> listeners = new ConcurrentHashMap<>();

    public static GsEventEmitter getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the listener of an event. Screens register again each time they are created and
     * never unregister, so the latest listener replaces the one before it.
     */
    public void on(String event, EventListener listener) {
        if (event == null) {
            return;
        }
        if (listener == null) {
            listeners.remove(event);
        } else {
            listeners.put(event, listener);
        }
    }

    /**
     * Calls the event's listener on the calling thread; without a listener nothing happens.
     */
    public void emit(String event, Object... args) {
        EventListener listener = event == null ? null : listeners.get(event);
        if (listener != null) {
            listener.onEvent(args);
        }
    }
}
