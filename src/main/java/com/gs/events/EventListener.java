package com.gs.events;

/**
 * Receives the values emitted under the event name it was registered for.
 */
public interface EventListener {
    void onEvent(Object... params);
}
