/*
 * Stand-in for the Unity engine's player Activity, which hosts the game. It is a plain Activity
 * that draws nothing; the game's own code runs on it as on the real one.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
