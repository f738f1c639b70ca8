package com.base.taskcontainer.task;

import com.base.taskcontainer.listener.TaskStateListener;

/**
 * A start-up task whose work may end after doTask returns: it is done when it calls the
 * listener's onFinish, or, when that does not come, once getPredictTimeout milliseconds have
 * passed.
 */
public abstract class AsyncTask {

    /**
     * Starts the work; the task calls listener.onFinish() when it has ended.
     */
    public abstract void doTask(TaskStateListener listener);

    /**
     * How long, in milliseconds, the task may take before it is no longer waited for.
     */
    public abstract long getPredictTimeout();
}
