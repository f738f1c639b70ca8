package com.base.taskcontainer.listener;

/**
 * Told by an AsyncTask when its work has ended.
 */
public interface TaskStateListener {
    void onFinish();
}
