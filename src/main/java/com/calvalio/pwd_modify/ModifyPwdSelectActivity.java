/*
 * Shows the start page for changing a password, offering phone or email verification depending on
 * which contact details were passed in. mobile, email and uid come from intent extras through the
 * router injector. initTitle hides any button whose contact value is null or empty, and each
 * visible button opens its verification page with that value and uid. The close button reports a
 * cancel through the base class.
 */
package com.calvalio.pwd_modify;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.pwd_modify.mvp.ModifyPwdPresenter;
import com.base.router.facade.annotation.Route;

/**
 * Declared without a presenter type argument, so setPresenter casts mPresenter to
 * ModifyPwdPresenter to pass the page and service names.
 */
@Route(path = "/gsc_pwd_modify_library/ModifyPwdSelectActivity")
public class ModifyPwdSelectActivity extends BaseActivity {
    public LinearLayout titleLayout;
    public TextView titleText;
    public ImageView backButton, logoImage, closeButton;
    public TextView phoneButton, emailButton;

    public String mobile, email, uid;

    @Override
    public void setPresenter() {
        super.setPresenter();
        mPresenter = new ModifyPwdPresenter();
        ((ModifyPwdPresenter) mPresenter).setPageName(pageName);
        ((ModifyPwdPresenter) mPresenter).setServiceName(serviceName);
        mPresenter.attachView(this);
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext,"gsc_activity_modify_pwd_select");
    }

    @Override
    public void initView() {
        phoneButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_through_safe_phone"));
        emailButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_through_safe_email"));

        backButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLayout = (LinearLayout)
                findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void initTitle() {
        logoImage.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);

        backButton.setVisibility(View.INVISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_update_pwd"));
        // An empty string is treated like null; INVISIBLE keeps the hidden button's space, so the
        // other button does not move.
        if (TextUtils.isEmpty(email)) {
            emailButton.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(mobile)) {
            phoneButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initEvent() {
        // Listeners are set even on hidden buttons, but an invisible view does not receive
        // touches.
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends mobile and uid, the two extras that the phone page's injector reads.
                Router.getInstance()
                        .build("/gsc_pwd_modify_library/ModifyPwdPhoneActivity")
                        .withString("mobile", mobile)
                        .withString("uid", uid)
                        .navigation(ModifyPwdSelectActivity.this);
            }
        });

        emailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends email and uid to the email verification page.
                Router.getInstance()
                        .build("/gsc_pwd_modify_library/ModifyPwdEmailActivity")
                        .withString("email", email)
                        .withString("uid", uid)
                        .navigation(ModifyPwdSelectActivity.this);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbackGameAccountProtectClose("6005",
                        "账号保护取消操作");
            }
        });
    }
}
