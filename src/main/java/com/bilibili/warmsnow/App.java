/*
 * Application entry point that attaches GSCPubCommon after the base AceApplication setup.
 */
package com.bilibili.warmsnow;

import com.ace.gshell.AceApplication;
import com.calvalio.pub.GSCPubCommon;

public class App extends AceApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        GSCPubCommon.applicationAttach(this);
    }
}
