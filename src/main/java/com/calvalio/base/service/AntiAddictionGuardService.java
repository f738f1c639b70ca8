package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;

/**
 * Counts down a player's allowed play time from heartbeat hits and tells its listeners how much
 * is left and when the limit is reached (the time is spent and enough hits have come).
 */
public interface AntiAddictionGuardService extends IProvider {
    /** A hit now, charged the time since the last one; true when it reached the limit. */
    boolean hit();

    /** A hit charged elapsedMs; true when it reached the limit. */
    boolean hit(long elapsedMs);

    /** Starts counting the hits again. */
    void recharge();

    /** Starts again with a new period and the number of hits needed before the limit. */
    void reset(long period, int tolerance);

    /** Stops counting until the next reset. */
    void stop();

    void addAntiAddictionGuardListener(AntiAddictionGuardListener listener);

    void removeAntiAddictionGuardListener(AntiAddictionGuardListener listener);

    void clearAntiAddictionGuardListener();

    /**
     * Told the time left and the number of hits so far, on each update and when the limit is
     * reached.
     */
    interface AntiAddictionGuardListener {
        void onLimitReached(long remaining, int hitCount);

        void onUpdate(long remaining, int hitCount);
    }
}
