package com.gs.events;

/**
 * Entry of messages that web pages send to the native side.
 */
public class GsLogicEventHelper {
    /** Event name under which web messages are emitted. */
    public static final String EVENT_SEND_MESSAGE_TO_NATIVE = "sendMessageToNative";

    /**
     * Emits the page's message, unparsed, to the listener of EVENT_SEND_MESSAGE_TO_NATIVE.
     */
    public static void sendMessageToNative(String message) {
        GsEventEmitter.getInstance().emit(EVENT_SEND_MESSAGE_TO_NATIVE, message);
    }
}
