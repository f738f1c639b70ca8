/*
 * Static toast helper tied to the current main activity: init and release bracket the activity's
 * life. makeToast posts a message to a lazily created MyHandler, which shows the text as a short
 * Toast when it handles the message. The handler is created with Handler's no-argument constructor
 * on the thread of the first makeToast call. That call must therefore come from a thread with a
 * Looper, and toasts then appear on that thread.
 */
package com.bilibili.warmsnow;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class BiliUtils {

    private static BaseMainActivity mMainActivity = null;
    private static Handler mHandler = null;

    static class MyHandler extends Handler {
        private final WeakReference<BaseMainActivity> mActivity;

        public MyHandler(BaseMainActivity activity) {
            mActivity = new WeakReference<BaseMainActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            System.out.println(message);
            // The handler holds the activity weakly, so messages handled after it was collected
            // are ignored.
            if (mActivity.get() == null) {
                return;
            }
            BaseMainActivity activity = mActivity.get();
            switch (message.what) {
                // Matches the OK code that makeToast puts in what.
                case 1:
                    Toast.makeText(mMainActivity, (String) message.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

    public static final int OK = 1;

    public static void init(BaseMainActivity activity) {
        mMainActivity = activity;
    }

    public static void release() {
        mMainActivity = null;
        if (mHandler != null) {
            // Pending toasts are discarded and the handler is dropped, so a later init and
            // makeToast build a fresh handler for the new activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    public static void makeToast(String msg) {
        // Calls before init or after release are silently ignored.
        if (mMainActivity == null) {
            return;
        }
        Message mgs = new Message();
        mgs.what = OK;
        mgs.obj = msg;
        if (mHandler == null) {
            mHandler = new MyHandler(mMainActivity);
        }
        mHandler.sendMessage(mgs);
    }

    public static void makeToastDebug(String msg) {
        // Toasts appear only when BuildConfig.DEBUG is true.
        if (!BuildConfig.DEBUG) {
            return;
        }
        makeToast(msg);
    }
}
