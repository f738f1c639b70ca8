package com.calvalio.base.constants;

/**
 * Kind of a tracked product event; its type name is the last part of the event name, as in
 * "phone_login.page.view".
 */
public enum EventType {
    CLICK("click"),
    VIEW("view"),
    API("api");

    private final String type;

    EventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
