/*
 * Is the entry screen for password recovery, offering phone or email as the verification path. It
 * logs a page view when its views are bound. Each option logs its own click event before routing
 * to the matching recovery screen, with this activity as the launching context. The chosen screen
 * opens on top, so its back button returns here; this screen's back button finishes only itself,
 * while close notifies the host and then finishes all activities.
 */
package com.calvalio.pwd_forgot;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pwd_forgot.data.ForgotPwdTracker;

/**
 * 选择邮箱验证码、手机验证码找回
 */
@Route(path = "/gsc_pwd_forgot_library/ForgotPwdSelectActivity")
public class ForgotPwdSelectActivity extends BaseActivity {

    public TextView titleText;
    public LinearLayout titleLayout;
    public ImageView logoImage;
    public ImageView backButton;
    public ImageView closeButton;

    public TextView phoneButton;
    public TextView emailButton;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_forgot_pwd_select");
    }

    @Override
    public void initView() {
        phoneButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_through_phone"));
        emailButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_through_email"));

        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));

        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));

        // Logged in initView, so it fires each time the views are bound rather than on each return
        // from a child screen.
        ForgotPwdTracker.trackEvent("pageView", "pwd", "pwd", null);
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_forgot_pwd"));
    }

    @Override
    public void initEvent() {

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged before navigation, so the event is recorded whatever the router then
                // does.
                ForgotPwdTracker.trackEvent("click", "pwd", "mobile_login", null);
                Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdPhoneActivity").navigation(ForgotPwdSelectActivity.this);
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ForgotPwdTracker.trackEvent("click", "pwd", "email_retrieve", null);
                // This activity is not finished here, so it stays beneath the email screen and
                // backing out of that screen lands here again.
                Router.getInstance().build("/gsc_pwd_forgot_library/ForgotPwdEmailActivity").navigation(ForgotPwdSelectActivity.this);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes only this screen, returning to whatever launched the recovery flow.
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close callback goes out before finishAll, in the same order as on the reset
                // screen.
                callback2GameClose();

                finishAll();
            }
        });

    }
}
