/*
 * Stand-in for the Unity engine's message entry. UnitySendMessage keeps each message, in order,
 * where a test or the start can read it, and prints it.
 */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /** Every message sent, as "gameObject.method(message)", oldest first. */
    public static final List<String> MESSAGES = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(" + message + ")";
        synchronized (MESSAGES) {
            MESSAGES.add(line);
        }
        System.out.println("UnitySendMessage " + line);
    }
}
