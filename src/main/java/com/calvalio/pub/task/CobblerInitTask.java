/*
 * Runs the Cobbler patch framework's startup as an asynchronous task and signals the task listener
 * only once all high-priority patches have ended. doTask builds a config carrying a
 * PatchResultCallback that holds the listener and the start time. The callback reports each
 * high-priority patch outcome as a tracking event with elapsed time, then calls the listener's
 * onFinish when they all end. getPredictTimeout gives the expected duration, preferring the
 * configured value.
 */
package com.calvalio.pub.task;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.taskcontainer.listener.TaskStateListener;
import com.base.taskcontainer.task.AsyncTask;
import com.base.trackingdata.Track;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.cobbler.Cobbler;
import com.calvalio.cobbler.bean.Patch;
import com.calvalio.cobbler.callback.CobblerCallback;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.pub.deploy.CobblerConfig;

import java.util.HashMap;
import java.util.Map;

public class CobblerInitTask extends AsyncTask {

    /**
     * Fallback expected duration, used when the configured Cobbler init timeout is zero or
     * negative.
     */
    public static int defaultTimeout = 2000;
    // Set by the patch framework to redirect methods at runtime
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void doTask(TaskStateListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 16816,
            new Class[]{TaskStateListener.class}, void.class).isSupported) {
            return;
        }
        // The start time is taken before init begins, so each reported cost covers initialization
        // up to that patch's result.
        CobblerConfig cobblerConfig = new CobblerConfig(CommonUtils.getApplication(), new PatchResultCallback(listener, System.currentTimeMillis()));
        // Cobbler初始化；之前需要在CobblerConfig进行Cobbler配置数据的指定
        Cobbler.getInstance().init(cobblerConfig);
    }

    @Override
    public long getPredictTimeout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16817, new Class[0],
            long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // A configured 3000 is returned as it is, while 0 or -1 falls back to defaultTimeout,
        // 2000.
        return GSCBaseConfig.getInstance().getCobblerInitTimeout() > 0 ? GSCBaseConfig.getInstance().getCobblerInitTimeout() : defaultTimeout;
    }

    public static final class PatchResultCallback implements CobblerCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final TaskStateListener listener;
        public final long startTime;

        public PatchResultCallback(TaskStateListener listener, long startTime) {
            this.listener = listener;
            this.startTime = startTime;
        }

        @Override
        public void onResultForHighPriorityPatch(Patch patch, boolean success) {
            if (PatchProxy.proxy(new Object[]{patch, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 16818, new Class[]{Patch.class, boolean.class}, void.class).isSupported) {
                return;
            }
            Map<String, String> info = new HashMap<>();
            // Cost is milliseconds since doTask created the callback; with a null patch, cost is
            // the only field sent.
            info.put("cost", String.valueOf(System.currentTimeMillis() - startTime));
            if (patch != null) {
                info.put("patchId", patch.patchId);
                info.put("patchName", patch.patchName);
            }
            Track.getInstance().reportCustomEvent(
                    true,
                    "cobbler_high_priority",
                    success ? "patch_success" : "patch_fail",
                    "cobbler",
                    "1",
                    info
            );
        }

        @Override
        public void onAllHighPriorityPatchEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16819, new Class[0], void.class).isSupported) {
                return;
            }
            // doTask returns right after init, so completion is signaled here instead; with a null
            // listener, no one is notified.
            if (listener != null) {
                listener.onFinish();
            }
        }
    }
}
