/*
 * Click listener that drops clicks within one second of the last accepted click and passes the
 * rest to onThrottledClick.
 */
package com.calvalio.progurad;

import android.view.View;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;

public abstract class ThrottledClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 11091, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // The comparison is strict: a click exactly 1000 ms later is dropped, while 1001 ms
        // passes. The time is recorded only for accepted clicks, so rapid taps don't extend the
        // wait.
        if (currentTime - lastClickTime > 1000) { // 设置两次点击间隔时间
            onThrottledClick(v);
            lastClickTime = currentTime;
        }
    }

    public abstract void onThrottledClick(View view);
}
