package com.calvalio.floatball;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.router.launcher.Router;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.floatball.customerservice.CustomerServiceFragment;
import com.calvalio.floatball.model.FloatingBean;

/**
 * The float ball: a small button with the game's icon on the activity's content, at its left edge.
 * A tap opens the customer-service panel, which hides the ball until it closes. Screens that cover
 * the game hide and show it again through setBallVisibility.
 */
public class FloatingManager {

    /** Whether the ball is on: the config's float_config.is_enable is 1. */
    public static volatile boolean enableFloating;

    private static final FloatingManager INSTANCE = new FloatingManager();

    private static final int BALL_DP = 48;

    private static final long FADE_MILLIS = 200;

    /** The float ball's config, as the SDK's config init answers it. */
    public FloatingBean floatingBean;

    private Activity activity;

    private ImageView ball;

    public static FloatingManager get() {
        return INSTANCE;
    }

    /** Keeps the config and turns the ball on or off with it. */
    public void setFloatingBean(FloatingBean bean) {
        floatingBean = bean;
        enableFloating = bean != null && bean.getFloat_config() != null && bean.getFloat_config().getIs_enable() == 1;
        if (!enableFloating) {
            detach();
        }
    }

    /** Puts the ball on the activity's content when the ball is on; an earlier ball is taken off. */
    public void attach(Activity target) {
        detach();
        if (!enableFloating) {
            return;
        }
        FloatingContext.set(target);
        activity = target;
        ball = new ImageView(target);
        ball.setImageDrawable(target.getApplicationInfo().loadIcon(target.getPackageManager()));
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCustomerService();
            }
        });
        int size = DensityUtil.dip2px(target, BALL_DP);
        ViewGroup content = target.findViewById(android.R.id.content);
        content.addView(ball, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        setCurrentRotation();
    }

    /** Takes the ball off its activity. */
    public void detach() {
        if (ball != null && ball.getParent() instanceof ViewGroup) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
        activity = null;
    }

    /** Whether the ball is attached and shown. */
    public boolean isBallShown() {
        return ball != null && ball.getVisibility() == View.VISIBLE;
    }

    /** Shows or hides the ball, fading when animated. */
    public void setBallVisibility(final boolean visible, boolean animated) {
        final ImageView target = ball;
        if (target == null) {
            return;
        }
        target.animate().cancel();
        if (!animated) {
            target.setAlpha(1f);
            target.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        target.setVisibility(View.VISIBLE);
        target.setAlpha(visible ? 0f : 1f);
        target.animate().alpha(visible ? 1f : 0f).setDuration(FADE_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                target.setAlpha(1f);
                target.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }).start();
    }

    /** Places the ball for the activity's current orientation: mid-height, or a third down in portrait. */
    public void setCurrentRotation() {
        if (ball == null || activity == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ball.getLayoutParams();
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        params.gravity = Gravity.START | (portrait ? Gravity.TOP : Gravity.CENTER_VERTICAL);
        params.topMargin = portrait ? activity.getResources().getDisplayMetrics().heightPixels / 3 : 0;
        ball.setLayoutParams(params);
    }

    private void openCustomerService() {
        Object panel = Router.getInstance().build("/gsc_float_ball_library/CustomerServiceFragment").navigation();
        if (panel instanceof DialogFragment && activity != null) {
            setBallVisibility(false, false);
            ((DialogFragment) panel).show(activity.getFragmentManager(), CustomerServiceFragment.TAG);
        }
    }
}
