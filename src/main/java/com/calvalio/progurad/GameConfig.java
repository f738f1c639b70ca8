package com.calvalio.progurad;

/**
 * The game and signed-in user that requests of the live and calendar features are made for; set
 * by whoever opens those features.
 */
public class GameConfig {
    public static volatile String gameId = "";
    public static volatile String uid = "";
    public static volatile String accessKey = "";
}
