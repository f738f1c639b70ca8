/*
 * Presents a panel of extra login choices and reports the user's pick through an event emitter
 * rather than logging in itself. initView inflates one detached row per login type and wires each
 * row and the back arrow to the shared click listener. addLoginOptionViews then attaches the rows
 * named in loginOptions, which the router injection fills from the launching Intent.
 * onCustomClicks maps a clicked row's id to a short code string and emits it as
 * more_login_callback, while the back arrow logs a close event and finishes the activity. Each
 * method returns early with the PatchProxy result when isSupported is set.
 */
package com.calvalio.phone_login;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.gs.events.GsEventEmitter;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.GSCBaseConfig;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.ConfigLoginOptionResModel;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.ArrayList;

@Route(path = "/gsc_phone_login_library/MoreLoginActivity")
public class MoreLoginActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public View appleLandLayout;
    public View accountLandLayout;
    public View douyinLandLayout;
    public View wechatLandLayout;
    public View accountView;
    public View wechatView;
    public View douyinView;
    public View appleView;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    public LinearLayout smallLogoLayout;
    public TextView smallLogoText;
    public LinearLayout loginLayout;
    /**
     * Ordered list of options from the Intent. Its order decides the order of the rows, and a null
     * or empty list leaves the panel with no rows.
     */
    public ArrayList<ConfigLoginOptionResModel> loginOptions;

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15799, new Class[0],
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_more_login");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Rows are inflated with a null root, so they stay unattached until addLoginOptionViews
        // picks which ones to show. All four get click listeners even if they are never shown.
        this.appleView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_apple_land"), null);
        this.accountView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_account_land"), null);
        this.wechatView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_wechat_land"), null);
        this.douyinView = View.inflate(this.mContext, ResourceUtil.getLayoutId(this.mContext, "gsc_layout_douyin_land"), null);
        // Listeners go on these inner layouts, not on the inflated roots, so onCustomClicks
        // compares the clicked view against the inner ids.
        this.appleLandLayout = this.appleView.findViewById(ResourceUtil.getId(this.mContext, "ll_gsc_apple_land"));
        this.accountLandLayout = this.accountView.findViewById(ResourceUtil.getId(this.mContext, "ll_gsc_account_land"));
        this.wechatLandLayout = this.wechatView.findViewById(ResourceUtil.getId(this.mContext, "ll_gsc_wechat_land"));
        this.douyinLandLayout = this.douyinView.findViewById(ResourceUtil.getId(this.mContext, "ll_gsc_douyin_land"));
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.mContext, "ll_login"));
        this.loginLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.mContext, "ll_gsc_login"));
        this.backButton = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_back"));
        this.closeButton = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_close"));
        this.logoImage = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_logo"));
        this.smallLogoLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.mContext, "ll_gs_title_logo_small"));
        this.smallLogoText = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gs_title_logo_small"));
        // Close is GONE (8) and the large logo is hidden, which leaves back as the only way out.
        // The small logo area is made VISIBLE (0) to show the choose-login-type prompt.
        this.closeButton.setVisibility(8);
        this.logoImage.setVisibility(8);
        this.smallLogoLayout.setVisibility(0);
        this.smallLogoText.setText(ResourceUtil.getStringId(this.mContext, "gsc_string_choose_login_type"));
        this.backButton.setOnClickListener(this.clickListener);
        this.appleLandLayout.setOnClickListener(this.clickListener);
        this.accountLandLayout.setOnClickListener(this.clickListener);
        this.wechatLandLayout.setOnClickListener(this.clickListener);
        this.douyinLandLayout.setOnClickListener(this.clickListener);
        // Runs after the listeners are set and reads loginOptions. If injection has not filled it
        // yet, the list is null and no rows appear.
        addLoginOptionViews();
        EventTracker.track("phone_login", "more_panel", EventType.VIEW, null);
    }

    /**
     * Empty because all listener wiring happens in initView.
     */
    @Override
    public void initEvent() {
    }

    public final void addLoginOptionViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15801, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // Example: with [ACCT, DOUYIN, APPLE] and Douyin unavailable in GSCBaseConfig, the account
        // row is added and then the Apple row, in that order.
        if (this.loginOptions != null && !this.loginOptions.isEmpty()) {
            for (int i = 0; i < this.loginOptions.size(); i++) {
                ConfigLoginOptionResModel model = this.loginOptions.get(i);
                // Douyin and WeChat rows are added only if isLoginTypeAvailable allows them, while
                // Apple and account rows are added whenever they are listed. Unrecognised
                // loginType values add nothing.
                if (TextUtils.equals("DOUYIN", model.loginType)) {
                    if (GSCBaseConfig.getInstance().isLoginTypeAvailable(model.loginType)) {
                        // Each row view exists only once, so a type listed twice would add an
                        // already attached view, which Android rejects with IllegalStateException.
                        this.loginLayout.addView(this.douyinView);
                    }
                } else if (TextUtils.equals("WECHAT", model.loginType)) {
                    if (GSCBaseConfig.getInstance().isLoginTypeAvailable(model.loginType)) {
                        this.loginLayout.addView(this.wechatView);
                    }
                } else if (TextUtils.equals("APPLE", model.loginType)) {
                    this.loginLayout.addView(this.appleView);
                } else if (TextUtils.equals("ACCT", model.loginType)) {
                    this.loginLayout.addView(this.accountView);
                }
            }
        }
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void onCustomClicks(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15802, new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Only the back arrow closes the activity. Choosing a login row emits an event but does
        // not finish the activity here.
        if (view.getId() == ResourceUtil.getId(this.mContext, "iv_gs_title_back")) {
            EventTracker.track("phone_login", "close_panel", EventType.CLICK, null);
            finish();
        } else if (view.getId() == ResourceUtil.getId(this.mContext, "ll_gsc_douyin_land")) {
            // Codes emitted per row are Douyin 9, WeChat 8, Apple 4 and account 2, and these
            // strings are what listeners of more_login_callback receive.
            notifyLoginCallback("9");
        } else if (view.getId() == ResourceUtil.getId(this.mContext, "ll_gsc_wechat_land")) {
            notifyLoginCallback("8");
        } else if (view.getId() == ResourceUtil.getId(this.mContext, "ll_gsc_apple_land")) {
            notifyLoginCallback("4");
        } else if (view.getId() == ResourceUtil.getId(this.mContext, "ll_gsc_account_land")) {
            notifyLoginCallback("2");
        }
    }

    /**
     * Only forwards to super after the patch check.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15798, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    public final void notifyLoginCallback(String loginType) {
        if (PatchProxy.proxy(new Object[]{loginType}, this, changeQuickRedirect, false, 15803, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        // The code string is the event payload, so changing a code changes what every subscriber
        // of more_login_callback receives.
        GsEventEmitter.getInstance().emit("more_login_callback", loginType);
    }
}
