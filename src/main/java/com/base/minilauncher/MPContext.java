package com.base.minilauncher;

import android.content.Context;

/**
 * The application context of the mini program launch, set by MPLauncher.launch.
 */
public class MPContext {

    public static Context CONTEXT;
}
