/*
 * Getters only, with no setters or defaults, so each implementation supplies every value the live
 * panel reads.
 */
package com.calvalio.progurad;

/**
 * Settings of the live panel.
 */
public interface ILiveConfig {

    double getSmallHeightFraction();

    double getBigHeightFraction();

    double getWidthHeightFraction();

    boolean isOpenEnabled();

    int getPanelHideDuration();

    boolean isHardwareEnabled();

    boolean isBlurEnabled();

    boolean isPlayerLongClickEnabled();
}
