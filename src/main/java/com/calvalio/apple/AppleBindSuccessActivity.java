/*
 * Final screen of the binding flow: it shows a message built around the bound mobile number and,
 * when the known button is tapped, runs auto-login with the injected UserInfoModel. The router
 * injector sets mobile, userInfo and the three services, and initData and the click handler read
 * them. The login callback closes every activity, stores the returned model and notifies the route
 * process on both success and failure. onComplete hides the progress dialog shown before the call.
 * Back and the title buttons are disabled, so that button is the only way on.
 */
package com.calvalio.apple;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.interfaces.InAutoLoginCallback;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

@Route(path = "/gsc_apple_library/AppleBindSuccessActivity")
public class AppleBindSuccessActivity extends BaseActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView tipText;
    public TextView knownButton;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    public LinearLayout smallLogoLayout;
    public TextView smallLogoText;
    /**
     * Comes from the "mobile" extra. If the extra is absent the field stays null, and string
     * concatenation in initData then inserts the text "null".
     */
    public String mobile;
    public UserInfoModel userInfo;
    /**
     * These services are obtained by router path in the injector, not constructed here.
     */
    public ICommonService commonService;
    public UserInfoService userInfoService;
    public RouteProcessService routeProcessService;

    @Override
    public int initLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12500, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_apple_bind_success");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12501, new Class[0], void.class).isSupported) {
            return;
        }
        tipText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_apple_tip_success"));
        knownButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_apple_bind_success_known"));
        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallLogoLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallLogoText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12502, new Class[0], void.class).isSupported) {
            return;
        }
        // Only the known button is wired; back and close get no listener and are hidden in
        // initTitle.
        knownButton.setOnClickListener(clickListener);
        initData();
    }

    public final void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12503, new Class[0], void.class).isSupported) {
            return;
        }
        // The text is the left resource, then mobile, then the right resource, so a mobile of
        // 5551234 sits between the two strings.
        String tip = getString(ResourceUtil.getStringId(mContext, "gsc_string_apple_bind_success_l")) +
                mobile + getString(ResourceUtil.getStringId(mContext, "gsc_string_apple_bind_success_r"));
        tipText.setText(tip);
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12505, new Class[0], void.class).isSupported) {
            return;
        }
        logoImage.setVisibility(View.GONE);
        smallLogoLayout.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the title row's spacing while removing the buttons from
        // use.
        backButton.setVisibility(View.INVISIBLE);
        closeButton.setVisibility(View.INVISIBLE);
        smallLogoText.setText(ResourceUtil.getStringId(mContext, "gsc_string_apple_phone"));
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCustomClicks(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12504, new Class[]{View.class},
                void.class).isSupported) {
            return;
        }
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gs_apple_bind_success_known")) {
            // The progress dialog is shown before the asynchronous login and is hidden only in
            // onComplete.
            showDialog();
            commonService.doAutoLogin(userInfo, mContext, new InAutoLoginCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(UserInfoModel model) {
                    if (PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 12507,
                            new Class[]{UserInfoModel.class}, void.class).isSupported) {
                        return;
                    }
                    // The whole activity stack is closed before the model is published and the
                    // route process is notified.
                    finishAll();
                    userInfoService.setUserInfo(model);
                    routeProcessService.notifyFinish();
                }

                @Override
                public void onFailed(UserInfoModel model, boolean isLoginEnd) {
                    if (PatchProxy.proxy(new Object[]{model, new Byte(isLoginEnd ? (byte) 1 : (byte) 0)}, this,
                            changeQuickRedirect, false, 12508, new Class[]{UserInfoModel.class, boolean.class},
                            void.class).isSupported) {
                        return;
                    }
                    // Failure takes the same path as success, so the outcome reaches others only
                    // through the model passed to setUserInfo.
                    finishAll();
                    userInfoService.setUserInfo(model);
                    routeProcessService.notifyFinish();
                }

                @Override
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12509, new Class[0],
                            void.class).isSupported) {
                        return;
                    }
                    // This is the only place the dialog is hidden; it is separate from onSuccess
                    // and onFailed.
                    hideDialog();
                }
            });
        }
    }
}
