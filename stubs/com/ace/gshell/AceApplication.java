/*
 * Stand-in for the game shell's own Application, which the app's Application extends. A plain
 * Application.
 */
package com.ace.gshell;

import android.app.Application;

public class AceApplication extends Application {
}
