package com.calvalio.progurad;

/**
 * Hears the outcome of authorising and following a live streamer.
 */
public interface FollowCallback {

    void onAuthSuccess(String msg, String state, String data);

    void onFollowSuccess(String msg, String state, String data, String owId);

    void onFollowFailure(String msg, String state, String data, Throwable throwable);
}
