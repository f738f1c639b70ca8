/*
 * Keeps a countdown budget of milliseconds for anti-addiction limiting and reports its state to
 * registered listeners. reset sets the budget and tolerance. Each hit subtracts elapsed time,
 * either measured from the wall clock or given by the caller, and bumps a hit counter. Once the
 * counter reaches the tolerance and the budget is negative, listeners get onLimitReached and hit
 * returns true; otherwise they get onUpdate. stop turns hits into no-ops until the next reset, and
 * recharge clears only the counter.
 */
package com.calvalio.minor_anti.guard;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.service.AntiAddictionGuardService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/gsc_minor_anti_library/AntiAddictionGuardService")
public class AntiAddictionGuardServiceImpl implements AntiAddictionGuardService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hits since the last reset or recharge; the limit can only fire once this reaches tolerance.
     */
    public int hitCount;
    /**
     * -1 after reset, meaning no earlier hit; otherwise the wall-clock time of the last
     * no-argument hit.
     */
    public long lastHitMs;
    public final List<AntiAddictionGuardListener> listeners = new ArrayList<>();
    /**
     * Negative means stopped, so hits return false at once; zero still counts hits but never
     * reports the limit.
     */
    public long period;
    /**
     * Not clamped, so it goes below zero as hits keep arriving after the budget is spent.
     */
    public long remaining;
    public int tolerance;
    public static final int MAX_HIT_TOLERANCE = 5;
    /**
     * 60000 ms, charged for the first hit after a reset.
     */
    public static final long MIN_INTERVAL = 1 * 60 * 1000;

    private void notifyLimit() {
        // When the proxy reports the call as supported, the body is skipped; the other methods use
        // the same early return.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15530, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Plain ArrayList iteration, so a listener must not add or remove listeners from inside
        // its callback.
        for (AntiAddictionGuardListener listener: listeners) {
            listener.onLimitReached(remaining, hitCount);
        }
    }

    private void notifyUpdate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15531, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (AntiAddictionGuardListener listener: listeners) {
            listener.onUpdate(remaining, hitCount);
        }
    }

    @Override
    public void addAntiAddictionGuardListener(AntiAddictionGuardListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 15532, new Class[]{AntiAddictionGuardListener.class}, Void.TYPE).isSupported) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void clearAntiAddictionGuardListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15534, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        listeners.clear();
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public boolean hit() {
        long elapsed;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15528, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        long period = this.period;
        if (period < 0) {
            return false;
        }
        // First hit after reset counts as one minimum interval
        if (this.lastHitMs > 0) {
            // Example: after reset(600000, 3), the first hit charges 60000, leaving remaining
            // 540000 and hitCount 1.
            elapsed = System.currentTimeMillis() - this.lastHitMs;
        } else {
            elapsed = MIN_INTERVAL;
        }
        this.lastHitMs = System.currentTimeMillis();
        long newRemaining = this.remaining - elapsed;
        this.remaining = newRemaining;
        this.hitCount++;
        // The limit needs all three: hitCount >= tolerance, period > 0 and remaining < 0. With
        // tolerance 5 and remaining already negative, hit four still sends an update and hit five
        // sends the limit.
        if (this.hitCount < this.tolerance || period <= 0 || newRemaining >= 0) {
            notifyUpdate();
            return false;
        }
        notifyLimit();
        return true;
    }

    @Override
    public void recharge() {
        // remaining is left as is, so after a recharge the limit fires again only once the counter
        // climbs back to tolerance.
        this.hitCount = 0;
    }

    @Override
    public void removeAntiAddictionGuardListener(AntiAddictionGuardListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 15533, new Class[]{AntiAddictionGuardListener.class}, Void.TYPE).isSupported) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void reset(long period, int tolerance) {
        this.period = period;
        this.remaining = period;
        this.tolerance = tolerance;
        this.hitCount = 0;
        // Makes the next no-argument hit charge MIN_INTERVAL instead of measuring from an old
        // timestamp.
        this.lastHitMs = -1;
    }

    @Override
    public void stop() {
        // remaining, tolerance and listeners are kept, but only reset makes period non-negative
        // again.
        this.period = -1;
    }

    @Override
    public boolean hit(long elapsedMs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(elapsedMs)}, this, changeQuickRedirect, false, 15529, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        long period = this.period;
        if (period < 0) {
            return false;
        }
        // lastHitMs is not touched here, so a later no-argument hit still measures from the last
        // timed hit.
        long newRemaining = this.remaining - elapsedMs;
        this.remaining = newRemaining;
        this.hitCount++;
        if (this.hitCount < this.tolerance || period <= 0 || newRemaining >= 0) {
            notifyUpdate();
            return false;
        }
        notifyLimit();
        return true;
    }
}
