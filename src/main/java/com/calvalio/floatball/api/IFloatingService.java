package com.calvalio.floatball.api;

import com.base.router.facade.template.IProvider;

/**
 * The float ball as other modules reach it (/gsc_float_ball_library/FloatingInterface).
 */
public interface IFloatingService extends IProvider {

    /** Shows or hides the ball, fading when animated; nothing happens while the ball is off. */
    void switchBallVisibility(boolean visible, boolean animated);
}
