/*
 * Shows the first account in the local user database and lets the player log back in with it, pick
 * or delete another stored account from a popup, switch to phone login, close, or open a network
 * probe screen. initView binds the views, then initEvent attaches the shared clickListener to
 * every clickable view and calls initData, which fills currentUser. A login click passes
 * currentUser to commonService's auto-login, whose callback ends in handleLoginSuccess or
 * handleLoginFailed. Both report analytics and hand the result to userInfoService and
 * routeProcessService. Those services and the first currentUser are set by
 * LoginRecordActivity$$Router$$Autowired.
 */
package com.calvalio.login_record;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.networkprobe.GscNetworkProbeHelper;
import com.calvalio.networkprobe.view.NetworkProbeActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 快速登录记录页面
 */
@Route(path = "/gsc_login_record_library/LoginRecordActivity")
public class LoginRecordActivity extends BaseActivity {

    public TextView switchAccountButton;
    public ImageView headImage;
    public TextView nameText;
    public TextView loginButton;

    public TextView timeText;

    public RelativeLayout recordLoginLayout;

    public ImageView titleBackImage;

    public ImageView titleCloseImage;
    public ImageView titleLogoImage;
    public LinearLayout titleLogoSmallLayout;
    public TextView titleLogoSmallText;
    public TextView networkProbeText;

    /**
     * The account every action works on: first read from the intent by the injector, then replaced
     * by initData and by a popup selection.
     */
    public UserInfoModel currentUser;
    public UserInfoService userInfoService;
    public RouteProcessService routeProcessService;
    /**
     * 公共方法
     */
    public ICommonService commonService;


    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_login_record");
    }

    /**
     * Overrides without calling super, so the back key does nothing; the screen is left only
     * through close, switch, login or navigation.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initView() {
        // Reports the "record" page event with blockFlag false, unlike the click events below,
        // which pass true.
        trackData("record", false);

        recordLoginLayout = (RelativeLayout) findViewById(ResourceUtil.getId(mContext, "rl_gsc_recode_login"));
        loginButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_record_login"));
        switchAccountButton = (TextView) findViewById(ResourceUtil.getId(mContext,
                "tv_gsc_record_login_change"));

        headImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gsc_recode_head"));
        nameText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_record_name"));
        timeText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_record_time"));

        titleBackImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        titleCloseImage = (ImageView) findViewById(ResourceUtil.getId(mContext,
                "iv_gs_title_close"));
        titleLogoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLogoSmallLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext,
                "ll_gs_title_logo_small"));
        titleLogoSmallText = (TextView) findViewById(ResourceUtil.getId(mContext,
                "tv_gs_title_logo_small"));
        networkProbeText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_network_probe"));
        // The probe entry is made visible only when the helper reports it is available; otherwise
        // it keeps its layout visibility.
        if (GscNetworkProbeHelper.isAvailable(this)) {
            networkProbeText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitle() {
        titleLogoImage.setVisibility(View.GONE);
        titleLogoSmallLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the back icon's space, so the title layout does not
        // shift.
        titleBackImage.setVisibility(View.INVISIBLE);
        titleLogoSmallText.setText(ResourceUtil.getStringId(mContext, "gsc_string_login_recode"));
    }

    @Override
    public void initEvent() {
        EventTracker.track("cache_login", "start", EventType.API, null);
        EventTracker.track("cache_login", "page", EventType.VIEW, null);
        recordLoginLayout.setOnClickListener(clickListener);
        switchAccountButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        titleCloseImage.setOnClickListener(clickListener);
        networkProbeText.setOnClickListener(clickListener);
        // Runs after all listeners are attached, so a click handler never sees views without
        // listeners.
        initData();
    }

    public final void showUserInfo(UserInfoModel userInfoModel) {
        UserInfoUtils.setImage(headImage, userInfoModel, mContext);
        // Falls back to uid when uname is null or empty, so the name line is never blank.
        String name = TextUtils.isEmpty(userInfoModel.uname) ? userInfoModel.uid
                : userInfoModel.uname;
        nameText.setText(name);
        timeText.setText(com.calvalio.base.utils.TimesUtils.formatDateStr2Desc(userInfoModel.login_time));
    }

    /**
     * Shows the first stored account. With an empty or null list it opens phone login and leaves
     * currentUser unchanged; this activity is not finished.
     */
    public final void initData() {
        List<UserInfoModel> userInfoModelList = UserDbManager.getInstance().getUserList();
        if (userInfoModelList != null && userInfoModelList.size() >= 1) {
            UserInfoModel userInfoModel = userInfoModelList.get(0);
            currentUser = userInfoModel;
            showUserInfo(userInfoModel);
        } else {
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation();
        }
    }

    @Override
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "rl_gsc_recode_login")) {
            // The popup is built from a fresh database read each time the record row is tapped.
            PopWindowUtils popWindowUtils = PopWindowUtils.getInstance().makePopupWindowForUser(LoginRecordActivity.this.mContext, UserDbManager.getInstance().getUserList());
            popWindowUtils.showLocationWithAnimation(LoginRecordActivity.this.mContext, recordLoginLayout, -17, -65, ResourceUtil.getStyleId(mContext, "gsc_pop_anim"))
                    .setOnClickListener(new PopWindowUtils.OnClickListener() {
                        @Override
                        public void click(int position) {
                            // Indexes a new read of the list by the popup position, which relies
                            // on the list order matching the one the popup was built from.
                            currentUser = UserDbManager.getInstance().getUserList().get(position);
                            showUserInfo(currentUser);
                        }
                    })
                    .setOnDeleteStartClickListener(new PopWindowUtils.OnDeleteStartClickListener() {
                        @Override
                        public void click(UserInfoModel userInfoModel, int position) {
                            trackData("record_delete", true);
                        }
                    })
                    .setOnDeleteClickListener(new PopWindowUtils.OnDeleteClickListener() {
                        @Override
                        public void click(UserInfoModel userInfoModel, PopupWindow popupWindow, int position) {
                            trackData("record_delete_complete", true);
                            // Removes both the account entry and the user info for the uid. Only
                            // the row count from deleteUserInfo decides the next step.
                            UserDbManager.getInstance().deleteAccount(userInfoModel.uid);
                            int rowAffected = UserDbManager.getInstance().deleteUserInfo(userInfoModel.uid);
                            // Zero rows means nothing was removed, so it falls back to phone login
                            // and closes the popup.
                            if (rowAffected <= 0) {
                                Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation(LoginRecordActivity.this);
                                try {
                                    // Any Throwable from dismiss is swallowed so the navigation
                                    // above still stands.
                                    popupWindow.dismiss();
                                } catch (Throwable t) {
                                }
                            } else {
                                // Redisplays the first remaining account; the popup is left open
                                // unless no account remains.
                                currentUser = null;
                                initData();
                                if (currentUser == null) {
                                    try {
                                        popupWindow.dismiss();
                                    } catch (Throwable t) {
                                    }
                                }
                            }
                        }
                    });
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_record_login")) {
            trackData("next", true);
            if (currentUser == null) {
                Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity")
                        .navigation(this);
                return;
            }
            // The progress dialog is hidden only in onComplete, whatever the outcome.
            showDialog();
            commonService.doAutoLogin(currentUser, mContext, new InAutoLoginCallback() {
                @Override
                public void onComplete() {
                    hideDialog();
                }

                @Override
                public void onSuccess(UserInfoModel userInfoModel) {
                    // 标记为快速登录
                    userInfoModel.isCacheLogin = "true";
                    // The flag is set before handleLoginSuccess so the stored and forwarded model
                    // carries it.
                    handleLoginSuccess(userInfoModel);
                }

                @Override
                public void onFailed(UserInfoModel result, boolean isRenewal) {
                    handleLoginFailed(result);
                }
            });
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_record_login_change")) {
            trackData("switch", true);
            Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity")
                    .navigation(this);
        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            trackData("close", true);
            callback2GameClose();
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_network_probe")) {
            String brandPinkThemeColor;
            try {
                // Converts the resolved colour to a "#rrggbb" string for the probe screen. If the
                // lookup throws, the literal fallback below is used.
                brandPinkThemeColor = toHexColor(getResources().getColor(
                        ResourceUtil.getColorId(this, "gsc_brand_pink")));
            } catch (Throwable e) {
                e.printStackTrace();
                brandPinkThemeColor = "#FF5588";
            }
            // Passes the current uid, or null when no account was loaded.
            view.getContext().startActivity(
                    NetworkProbeActivity.getIntent(
                            view.getContext(),
                            brandPinkThemeColor,
                            currentUser != null ? currentUser.uid : null
                    )
            );
        }
    }

    /**
     * Drops the alpha byte and left-pads to six digits. For example, 0xFF00AABB is masked to
     * 0x00AABB, toHexString gives "aabb", padding makes "00aabb", and the result is "#00aabb".
     */
    public final String toHexColor(int color) {
        String hex = Integer.toHexString(0x00FFFFFF & color);
        while (hex.length() < 6) {
            hex = "0" + hex;
        }

        return "#" + hex;
    }

    /**
     * 处理快速登录失败
     */
    public void handleLoginFailed(UserInfoModel result) {
        EventTracker.track("cache_login", "finish", EventType.API,
                new TrackParamsBuilder()
                        .put("message", result.message)
                        .put("code", result.code)
                        .put("result", "0")
                        .build());
        // Uses currentUser rather than result for the login type and renewal checks, so
        // currentUser must be non-null here.
        logData("login", "auto_login", "0", currentUser, result.code, result.custom_message, currentUser.login_type, com.calvalio.base.utils.CommonTools.checkLoginStatusForRenewal3(currentUser), com.calvalio.base.utils.CommonTools.checkLoginStatusForRenewal2(currentUser), "0");

        // For 500001, 500031, and 500051 with a non-empty message, the result is stored and the
        // route is marked finished, returning before the toast.
        if (TextUtils.equals(String.valueOf(500001), result.code)) {
            userInfoService.setUserInfo(result);
            routeProcessService.notifyFinish();
            return;
        }

        if (TextUtils.equals(String.valueOf(500031), result.code)) {
            userInfoService.setUserInfo(result);
            routeProcessService.notifyFinish();
            return;
        }

        if (TextUtils.equals(String.valueOf(500051), result.code) && !TextUtils.isEmpty(result.message)) {
            userInfoService.setUserInfo(result);
            routeProcessService.notifyFinish();
            return;
        }

        // Opens the waiting-period screen with the failed result and returns without a toast.
        if (TextUtils.equals(String.valueOf(500101), result.code)) {
            Router.getInstance()
                    .build("/gsc_account_unregister_library/AccountUnregisterWaitingPeriodActivity")
                    .withParcelable("model", result)
                    .navigation();
            return;
        }

        // Removes the cached account. Login types "3", "4" and "5" go to phone login and others to
        // AgainLoginActivity with currentUser; the method then falls through to the toast.
        if (TextUtils.equals(String.valueOf(-101), result.code)) {
            UserDbManager.getInstance().deleteAccount(currentUser.uid);
            UserDbManager.getInstance().deleteUserInfo(currentUser.uid);
            if (TextUtils.equals(currentUser.login_type, "3") || TextUtils.equals(currentUser.login_type, "4") || TextUtils.equals(currentUser.login_type, "5")) {
                Router.getInstance().build("/gsc_phone_login_library/PhoneLoginActivity").navigation();
            } else {
                Router.getInstance().build("/gsc_login_failure_library/AgainLoginActivity").withParcelable("model", currentUser).navigation();
            }
        }

        // Reached for every code not returned from above, including -101.
        ToastUtils.showToast(result.custom_message);
    }

    /**
     * 处理快速登录成功
     */
    public void handleLoginSuccess(UserInfoModel data) {
        EventTracker.track("cache_login", "finish", EventType.API,
                new TrackParamsBuilder().put("result","1").build());
        logData("login", "auto_login", "1", data, data.code, data.message, data.login_type, com.calvalio.base.utils.CommonTools.checkLoginStatusForRenewal3(data), com.calvalio.base.utils.CommonTools.checkLoginStatusForRenewal2(data), "0");
        // Other activities are finished before the user info is stored and the route is notified.
        finishAll();
        userInfoService.setUserInfo(data);
        routeProcessService.notifyFinish();
    }

    /**
     * Fills in the fixed module name, "auto_login" and "3" for BaseActivity's six-argument
     * trackData, with an empty parameter map.
     */
    public final void trackData(String button, boolean blockFlag) {
        trackData("gsc_login_record_library", "auto_login", button, blockFlag, "3", new HashMap<>());
    }
}
