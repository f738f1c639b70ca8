/*
 * Calls CommonPresenter.activateSync over and over on its own thread, sleeping the SDK poll
 * interval before each call, until a call returns true or running is cleared.
 */
package com.calvalio.common_interface.thread;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.SdkSettings;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.common_interface.interfaces.CommonPresenter;

/**
 * 激活循环线程
 */
public class PollingThread extends Thread {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean running;

    public PollingThread() {
        this.running = true;
    }

    @Override
    public void run() {
        boolean shouldStop = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14895, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The sleep comes first, so a true result stops the thread only after one more interval.
        // For example, false, false, true gives three calls, and the thread exits at the fourth
        // wake-up.
        while (this.running) {
            try {
                Thread.sleep(SdkSettings.getInstance().getPollInterval());
            } catch (Throwable th) {
            }
            if (shouldStop) {
                this.running = false;
            }
            if (!this.running) {
                return;
            }
            shouldStop = CommonPresenter.activateSync();
        }
    }
}
