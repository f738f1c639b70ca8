package com.http.lib.model;

/**
 * Why Callback.switchLines reports a new host order.
 */
public enum SwitchState {
    /** A host was passed over because it could not be reached, and a later one answered. */
    SWITCHED
}
