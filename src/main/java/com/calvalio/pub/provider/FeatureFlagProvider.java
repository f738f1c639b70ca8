/*
 * Supplies live-view configuration values by reading feature flags through FeatureFlagWrapper,
 * each getter passing its own key and a fallback value. Every getter first lets the patch proxy
 * answer; when a patch handles the call, its result is unboxed and returned instead of the flag.
 */
package com.calvalio.pub.provider;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.utils.FeatureFlagWrapper;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.progurad.ILiveConfig;

public class FeatureFlagProvider implements ILiveConfig {
    // Set by the patch framework to redirect methods at runtime
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public double getSmallHeightFraction() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16805, new Class[0],
            double.class);
        // The patch result arrives as Object and is unboxed by a cast to Double, matching the
        // double.class passed to the proxy.
        if (result.isSupported) {
            return (Double) result.result;
        }
        // The second argument is the fallback handed to FeatureFlagWrapper; for the three
        // fractions these are 0.5, 0.75 and 0.5625, the last equal to 9/16.
        return FeatureFlagWrapper.getDouble("live_small_h_fraction",0.5);
    }

    @Override
    public double getBigHeightFraction() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16804, new Class[0],
            double.class);
        if (result.isSupported) {
            return (Double) result.result;
        }
        return FeatureFlagWrapper.getDouble("live_big_h_fraction",0.75);
    }

    @Override
    public double getWidthHeightFraction() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16806, new Class[0],
            double.class);
        if (result.isSupported) {
            return (Double) result.result;
        }
        return FeatureFlagWrapper.getDouble("live_wh_fraction",0.5625);
    }

    @Override
    public boolean isOpenEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16803, new Class[0],
            boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Boolean flags unbox through Boolean; this switch and the hardware and blur switches pass
        // true as the fallback, while player long-click alone passes false.
        return FeatureFlagWrapper.getBoolean("live_enable_open",true);
    }

    @Override
    public int getPanelHideDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16807, new Class[0],
            int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // An int flag, so getInt is used and the patch result is cast to Integer; the fallback
        // 5000 is passed as it stands, with no unit conversion.
        return FeatureFlagWrapper.getInt("live_panel_hide_duration",5000);
    }

    @Override
    public boolean isHardwareEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16809, new Class[0],
            boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return FeatureFlagWrapper.getBoolean("live_enable_hardware",true);
    }

    @Override
    public boolean isBlurEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16811, new Class[0],
            boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return FeatureFlagWrapper.getBoolean("live_enable_blur",true);
    }

    @Override
    public boolean isPlayerLongClickEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16810, new Class[0],
            boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return FeatureFlagWrapper.getBoolean("live_enable_player_longClick",false);
    }
}
