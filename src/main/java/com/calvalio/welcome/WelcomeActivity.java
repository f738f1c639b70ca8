/*
 * Shows a welcome banner with the signed-in user's name and avatar, then closes itself after a
 * delay unless the user taps the switch-account view first. initView binds the views, and
 * initEvent wires the click and then calls initData, which posts hideRunnable on the main-thread
 * handler. That runnable stores the user in UpDataModel and ends through dismiss and
 * finishWelcome, which calls notifyFinish. A click instead cancels the runnable, calls
 * notifyCancel and restarts login. userInfo, routeService and loginService are set by
 * WelcomeActivity$$Router$$Autowired.inject.
 */
package com.calvalio.welcome;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.FlowController;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UpDataModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ILoginService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.CommonTools;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.List;

/**
 * 开始页
 */
@Route(path = "/gsc_welcome_library/WelcomeActivity")
public class WelcomeActivity extends BaseActivity {
    /**
     * When PatchProxy reports a call as supported, its result replaces the body of the method that
     * asked.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView changeView;
    public TextView nameText;
    public ImageView headImage;
    public RelativeLayout rootLayout;
    public UserInfoModel userInfo;
    /**
     * Bound to the main looper so hideRunnable runs on the UI thread, where it can finish the
     * activity.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Runnable hideRunnable;
    /**
     * Cleared by hideRunnable once the page starts closing, so a late tap on the switch view is
     * ignored instead of starting a second flow.
     */
    public boolean clickable = true;
    /**
     * Defaults to "0". onCreate may replace it with the user's login_type or "9", and it supplies
     * the "type" value of the EventTracker events.
     */
    public String loginType = "0";

    public RouteProcessService routeService;

    public ILoginService loginService;

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18125, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_welcome");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18130, new Class[0], void.class).isSupported) {
            return;
        }
        // The type reported here comes from getLoginTypeCode, not from loginType.
        trackData("greet", false);
        applyWindowStyle();
        clickable = true;
        rootLayout = findViewById(ResourceUtil.getId(mContext, "rl_gsc_welcome_root"));
        changeView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_wel_change"));
        nameText = findViewById(ResourceUtil.getId(mContext, "tv_gsc_wel_name"));
        headImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_wel_head"));
        // In a cloud-game environment the banner is hidden, but the close timer in initData is
        // still posted.
        if (CommonTools.isCloudGame() || CommonTools.isCloudGameEnv()) {
            rootLayout.setVisibility(View.GONE);
        } else {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18131, new Class[0], void.class).isSupported) {
            return;
        }
        changeView.setOnClickListener(clickListener);
        // initData runs after the click listener is set and relies on the views bound in initView.
        initData();
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18132, new Class[0], void.class).isSupported) {
            return;
        }
        // Caps the name width at the screen width less 220dp.
        nameText.setMaxWidth(getScreenWidth() - DensityUtil.dip2px(mContext, 220));
        // Passing -1 with force false makes adjustLayout read the current orientation instead of
        // using the argument.
        adjustLayout(-1, false);

        hideRunnable = new Runnable() {
            @Override
            public void run() {
                // Set before dismissing so that onCustomClicks can no longer cancel and restart
                // login.
                clickable = false;
                UpDataModel.setInfo(userInfo);
                UpDataModel.updateAdsUniqueId(userInfo);
                dismiss(WelcomeActivity.this);
            }
        };
        // By default the banner stays 3000 ms. When loginService asks to skip the welcome, the
        // banner is hidden and the runnable is posted with no delay, so the finish path still
        // runs.
        long delay = 3000;
        if (loginService != null && loginService.ignoredShowWelcome()) {
            rootLayout.setVisibility(View.GONE);
            delay = 0;
        }
        handler.postDelayed(hideRunnable, delay);
        // userInfo must be non-null here. The name falls back from uname to username to uid; with
        // an empty uname and username "abc", the page shows "abc".
        String name = userInfo.uid;
        if (!TextUtils.isEmpty(userInfo.uname)) {
            name = userInfo.uname;
        } else if (!TextUtils.isEmpty(userInfo.username)) {
            name = userInfo.username;
        }
        nameText.setText(name);
        UserInfoUtils.setImage(headImage, userInfo, mContext);
    }

    @Override
    public void onCustomClicks(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 18134, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (!clickable) {
            return;
        }
        EventTracker.track("greet", "switch_account", EventType.CLICK, new TrackParamsBuilder().put("type", EventTracker.convertLoginType(loginType)).build());
        // Removing the pending runnable keeps finishWelcome and notifyFinish from firing after the
        // cancel below.
        if (handler != null && hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        finishAll();
        // routeService is told of a cancel, the counterpart of notifyFinish in finishWelcome.
        routeService.notifyCancel();

        String loginChannel = FlowController.getInstance().getLoginChannel();
        // A "qrcode" login channel opens the QR code login page and skips the saved-account check.
        boolean isLoginQRCode = loginChannel != null && loginChannel.equals("qrcode");
        if (isLoginQRCode) {
            Router.getInstance().build("/gsc_login_qrcode_library/LoginQRCodeActivity").navigation();
            return;
        }
        List<UserInfoModel> userList = UserDbManager.getInstance().getUserList();
        // Saved accounts lead to the "record" login flow; a null or empty list leads to "phone".
        if (userList != null && userList.size() > 0) {
            FlowController.getInstance().startFlow("record");
        } else {
            FlowController.getInstance().startFlow("phone");
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 18126,
                new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Zero animations suppress the opening transition; finish does the same on exit.
        overridePendingTransition(0, 0);
        EventTracker.track("greet", "start", EventType.API, null);
        // A stored login_type is used only when isAutoLogin is empty. A non-empty isCacheLogin
        // then overrides either value with "9". The null checks leave the default "0" when
        // userInfo is not set.
        if (null != userInfo && TextUtils.isEmpty(userInfo.isAutoLogin) && !TextUtils.isEmpty(userInfo.login_type)) {
            loginType = userInfo.login_type;
        }
        if (null != userInfo && !TextUtils.isEmpty(userInfo.isCacheLogin)) {
            loginType = "9";
        }
        EventTracker.track("greet", "page", EventType.VIEW, new TrackParamsBuilder().put("type", EventTracker.convertLoginType(loginType)).build());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18137, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
    }

    /**
     * 页面埋点
     *
     * @param action 操作值
     */
    public final void trackData(String action, boolean isView) {
        // The boolean is passed to the proxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{action, Byte.valueOf((byte) (isView ? 1 : 0))}, this, changeQuickRedirect,
                false, 18138, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The extra "type" carries the remapped code from getLoginTypeCode, which can be an empty
        // string.
        HashMap<String, String> eExtra = new HashMap<>();
        eExtra.put("type", getLoginTypeCode());
        trackData("gsc_welcome_library", "greet", action, isView, "3", eExtra);
    }

    public final String getLoginTypeCode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18139, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns "" when there is no user or the user has no login_type.
        if (userInfo == null) {
            return "";
        }
        String code = "";
        if (userInfo.login_type == null) {
            return code;
        }
        // Remaps the stored type: "1" to "2", "2" to "3", "3" to "4", "4" to "5" and "5" to "1".
        // Any other value, such as "9", gives "".
        switch (userInfo.login_type) {
            case "2":
                code = "3";
                break;
            case "3":
                code = "4";
                break;
            case "4":
                code = "5";
                break;
            case "5":
                code = "1";
                break;
            case "1":
                code = "2";
                break;
            default:
                break;
        }
        return code;
    }

    public final int getStatusBarHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18129, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Reads the platform's status_bar_height dimension. On failure it falls back to 48dp
        // converted for the application, and if that also fails it returns a fixed 108.
        try {
            Resources resources = Resources.getSystem();
            return resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        } catch (Exception e) {
        }

        try {
            return DensityUtil.dip2px(CommonUtils.getApplication(), 48);
        } catch (Exception e) {
        }
        return 108;
    }

    public final void adjustLayout(int orientation, boolean force) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(orientation), Byte.valueOf((byte) (force ? 1 : 0))}, this,
                changeQuickRedirect, false, 18128, new Class[]{int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Any error, such as the root's layout params not being FrameLayout.LayoutParams, is
        // swallowed and leaves the layout as it was.
        try {
            // When not forced, the argument is ignored and the current configuration's orientation
            // is used, as in the -1 call from initData.
            if (!force) {
                orientation = getResources().getConfiguration().orientation;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            // Landscape sets the width to the screen width minus 70dp per side and clears the
            // padding. Portrait uses 14dp per side and sets the top margin to the status bar
            // height plus 20dp; a 1080 px screen at density 3 gives 1080 − 84 = 996. Any other
            // orientation leaves the layout unchanged.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int padding = DensityUtil.dip2px(mContext, 70);
                params.width = getScreenWidth() - 2 * padding;
                rootLayout.setLayoutParams(params);
                rootLayout.setPadding(0, 0, 0, 0);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int padding = DensityUtil.dip2px(mContext, 14);
                params.width = getScreenWidth() - 2 * padding;
                params.topMargin = getStatusBarHeight() + DensityUtil.dip2px(mContext, 20);
                rootLayout.setLayoutParams(params);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 18127,
                new Class[]{Configuration.class}, void.class).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // Forced so the orientation carried by newConfig is used directly.
        adjustLayout(newConfig.orientation, true);
    }

    public final void applyWindowStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18135, new Class[0], void.class).isSupported) {
            return;
        }
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        // Pins the window to the top of the screen so the banner appears there.
        wmlp.gravity = Gravity.TOP;
        getWindow().setAttributes(wmlp);

        // Looks up the theme's window animation style, then reads its close enter and close exit
        // animation resource ids, getting 0 when an id is missing.
        int[] windowAnimationStyle = {android.R.attr.windowAnimationStyle};
        TypedArray ta = getTheme().obtainStyledAttributes(windowAnimationStyle);
        int resId = ta.getResourceId(0, 0);
        ta.recycle();

        int[] attrs = {
                android.R.attr.activityCloseEnterAnimation,
                android.R.attr.activityCloseExitAnimation,
        };
        int enterResId, exitResId;
        ta = getTheme().obtainStyledAttributes(resId, attrs);
        enterResId = ta.getResourceId(0, 0);
        exitResId = ta.getResourceId(1, 0);
        ta.recycle();
    }

    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18136, new Class[0], void.class).isSupported) {
            return;
        }
        super.finish();
        // Called after super.finish so the closing transition is also suppressed.
        overridePendingTransition(0, 0);
    }

    public final void finishWelcome() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18133, new Class[0], void.class).isSupported) {
            return;
        }
        // After finishAll, notifyFinish tells routeService that the welcome step completed.
        finishAll();
        routeService.notifyFinish();
    }

    /**
     * Takes the activity as a parameter; hideRunnable passes WelcomeActivity.this.
     */
    public static void dismiss(WelcomeActivity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 18140,
                new Class[]{WelcomeActivity.class}, void.class).isSupported) {
            return;
        }
        activity.finishWelcome();
    }

}
