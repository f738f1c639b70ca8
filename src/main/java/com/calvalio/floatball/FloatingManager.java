package com.calvalio.floatball;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.base.router.launcher.Router;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.activity.FloatingFoundFragment;
import com.calvalio.floatball.activity.FloatingGestureFragment;
import com.calvalio.floatball.activity.FloatingOpenLiveFragment;
import com.calvalio.floatball.customerservice.CustomerServiceFragment;
import com.calvalio.floatball.model.FloatingBean;
import com.calvalio.floatball.model.FloatingInitModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.gson.Gson;

/**
 * The float ball: a small button with the game's icon on the activity's content, at its left edge.
 * After each sign-in the SDK asks the config for it (start) and the ball goes with the account
 * (stop). A tap opens a menu of the config's enabled modules: the hint that points at the ball
 * (found), the live prompt and the customer-service panel; the last two hide the ball while they
 * cover the game. The gesture guide shows when the ball appears, guide_display_num times in all.
 */
public class FloatingManager {

    /** Whether the ball is on: the config's float_config.is_enable is 1. */
    public static volatile boolean enableFloating;

    private static final FloatingManager INSTANCE = new FloatingManager();

    private static final int BALL_DP = 48;

    private static final long FADE_MILLIS = 200;

    private static final String TAG = "FloatingManager";

    /** The module types of float_config.modules whose screens the menu opens. */
    public static final String MODULE_FOUND = "found";
    public static final String MODULE_LIVE = "live";
    public static final String MODULE_CUSTOMER_SERVICE = "customer_service";

    private static final String PREFS = "gsc_floating";

    private static final String KEY_GUIDE_SHOWN = "guide_shown";

    /** The float ball's config, as the SDK's config init answers it. */
    public FloatingBean floatingBean;

    private Activity activity;

    private ImageView ball;

    public static FloatingManager get() {
        return INSTANCE;
    }

    /**
     * Asks the SDK's config for the ball (FloatingInitModel) and, when the answer turns it on,
     * puts the ball on the game's activity; a failed request leaves the ball off.
     */
    public void start(final Activity game) {
        new FloatingInitModel().execute(new HashMap<String, Object>(), new ModelCallback<String>() {
            @Override
            public void onSuccess(String body) {
                Gson json = new Gson();
                setFloatingBean("0".equals(json.fromJson(body, BaseResModel.class).code)
                        ? json.fromJson(body, FloatingBean.class) : null);
                if (enableFloating && game != null && !game.isFinishing()) {
                    attach(game);
                    showGuide(game);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                Log.w(TAG, "no float ball config: " + code + " " + message);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /** Takes the ball down as its account goes (logout, a new sign-in), on the main thread. */
    public void stop() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setFloatingBean(null);
            }
        });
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
                showMenu();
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

    /**
     * The modules the menu offers, in the config's order: those it enables whose screens the SDK
     * holds; live also needs live_config on, which its screen reads.
     */
    private List<String> enabledModules() {
        List<String> types = new ArrayList<>();
        FloatingBean bean = floatingBean;
        if (bean == null || bean.getFloat_config() == null || bean.getFloat_config().getModules() == null) {
            return types;
        }
        boolean liveOn = bean.getLive_config() != null && bean.getLive_config().getIs_enable() == 1;
        for (FloatingBean.Module module : bean.getFloat_config().getModules()) {
            String type = module.getType();
            boolean known = MODULE_FOUND.equals(type) || MODULE_CUSTOMER_SERVICE.equals(type)
                    || (MODULE_LIVE.equals(type) && liveOn);
            if (module.getIs_enable() == 1 && known && !types.contains(type)) {
                types.add(type);
            }
        }
        return types;
    }

    private void showMenu() {
        if (activity == null) {
            return;
        }
        final List<String> types = enabledModules();
        PopupMenu menu = new PopupMenu(activity, ball);
        for (int i = 0; i < types.size(); i++) {
            menu.getMenu().add(0, i, i, ResourceUtil.getString(activity, "gsc_string_floating_menu_" + types.get(i)));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                open(types.get(item.getItemId()));
                return true;
            }
        });
        menu.show();
    }

    /** Opens the module's screen with the extras it reads. */
    private void open(String type) {
        if (MODULE_FOUND.equals(type)) {
            int[] at = new int[2];
            ball.getLocationInWindow(at);
            show(Router.getInstance().build("/gsc_float_ball_library/FloatingFoundFragment")
                    .withInt("key_floating_margin_top", at[1] + ball.getHeight()).navigation(), FloatingFoundFragment.TAG);
        } else if (MODULE_LIVE.equals(type)) {
            show(Router.getInstance().build("/gsc_float_ball_library/FloatingOpenLiveFragment")
                    .withBoolean("key_floating_openlive_status", true).navigation(), FloatingOpenLiveFragment.TAG);
        } else {
            setBallVisibility(false, false);
            show(Router.getInstance().build("/gsc_float_ball_library/CustomerServiceFragment").navigation(),
                    CustomerServiceFragment.TAG);
        }
    }

    private void show(Object screen, String tag) {
        if (screen instanceof DialogFragment && activity != null) {
            ((DialogFragment) screen).show(activity.getFragmentManager(), tag);
        }
    }

    /** Shows the gesture guide while it has been shown fewer than guide_display_num times. */
    private void showGuide(Activity target) {
        SharedPreferences prefs = target.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(KEY_GUIDE_SHOWN, 0);
        if (shown < floatingBean.getFloat_config().getGuide_display_num()) {
            prefs.edit().putInt(KEY_GUIDE_SHOWN, shown + 1).apply();
            new FloatingGestureFragment().show(target.getFragmentManager(), FloatingGestureFragment.TAG);
        }
    }
}
