/*
 * Serves the float ball to other modules by route, passing its visibility calls on to
 * FloatingManager.
 */
package com.calvalio.floatball;

import android.content.Context;

import com.base.router.facade.annotation.Route;
import com.calvalio.floatball.api.IFloatingService;

/**
 * The float ball's service, handed on to FloatingManager.
 */
@Route(path = "/gsc_float_ball_library/FloatingInterface")
public class FloatingInterface implements IFloatingService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void switchBallVisibility(boolean visible, boolean animated) {
        // While enableFloating is false the call is dropped; setBallVisibility also does nothing
        // when no ball is attached.
        if (FloatingManager.enableFloating) {
            FloatingManager.get().setBallVisibility(visible, animated);
        }
    }
}
