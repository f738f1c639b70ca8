package com.base.jigsaw.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The named actions available to jigsaw pages (e.g. "reportEvent", run when a page loads).
 */
public class EventPool {

    private static final EventPool INSTANCE = new EventPool();

    private final Map<String, BaseEvent> eventMap = new ConcurrentHashMap<>();

    private EventPool() {
    }

    public static EventPool getInstance() {
        return INSTANCE;
    }

    /** The actions by name; registering one is a put on this map. */
    public Map<String, BaseEvent> getEventMap() {
        return eventMap;
    }
}
