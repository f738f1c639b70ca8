/*
 * Shows the account-protection screen for the logged-in user and decides which phone, email and
 * password rows are visible. setPresenter builds and attaches an AccountProtectPresenter, reads
 * the current login and, except for WeChat and Douyin logins, asks the presenter to fetch account
 * info by uid. The presenter answers with showAccountInfo or showAccountError, which store mobile,
 * email and password and toggle the rows. The password button routes to the password page only
 * after that data has arrived. Closing and signing out both report a code and message through
 * callbackGameAccountProtectClose.
 */
package com.calvalio.account_protect;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.calvalio.account_protect.mvp.AccountProtectPresenter;
import com.calvalio.account_protect.mvp.AccountProtectView;
import com.calvalio.account_protect.mvp.modle.AccountProtectResModle;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.db.UserDbManager;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonDialog;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.base.widget.GSRoundImageView;
import com.base.router.facade.annotation.Route;

@Route(path = "/gsc_account_protect_library/AccountProtectActivity")
public class AccountProtectActivity extends BaseActivity<AccountProtectPresenter> implements AccountProtectView {

    public TextView updatePwdButton;
    public TextView accountChangeText;
    public TextView updatePwdHint;
    public TextView userNameText;
    public GSRoundImageView userImage;
    public LinearLayout bandEmailLayout;
    public LinearLayout bandPhoneLayout;
    public LinearLayout setPwdLayout;
    public ImageView backImage;
    public ImageView closeIcon;
    public ImageView titleLogo;
    public LinearLayout titleLogoLayout;
    public TextView titleText;
    /**
     * Filled in setPresenter from UserInfoUtils.isLogin(); stays null when nobody is logged in,
     * which makes the password button do nothing.
     */
    public UserInfoModel currentUser;
    public TextView userEmailText;
    public TextView userMobileText;

    /**
     * Set only by showAccountInfo, so mobile and email stay null for WeChat and Douyin logins or
     * after a failed request, and the password button stays inert.
     */
    public String mobile;
    public String email;
    /**
     * Only its emptiness is used, to pick the hint and button labels.
     */
    public String password;

    // 微信、抖音账号相关布局
    public LinearLayout showUidLayout;
    public TextView uidText;

    @Override
    public int initLayout() {
        // Layouts, ids and strings are all resolved at runtime by name through ResourceUtil rather
        // than through generated R constants.
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_account_protection");

    }

    @Override
    public void initView() {
        updatePwdButton = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_account_pro_update_pwd"));
        backImage = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeIcon = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        titleLogo = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        titleLogoLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        accountChangeText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_account_change"));
        userNameText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_userName"));
        userImage = (GSRoundImageView) findViewById(ResourceUtil.getId(mContext, "gv_userImage"));
        userMobileText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_userMobile"));
        userEmailText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_userEmail"));
        updatePwdHint = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gs_account_pro_update_pwd_text"));
        bandEmailLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gsc_bandEmail"));
        bandPhoneLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gsc_bandPhone"));
        setPwdLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gsc_setPwd"));

        showUidLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gsc_showUid"));
        uidText = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_userUid"));

    }

    @Override
    public void initTitle() {
        // The back arrow is made INVISIBLE rather than GONE, so it keeps its space in the title
        // bar. With onBackPressed blocked, the close icon is the only way out.
        titleLogo.setVisibility(View.GONE);
        titleLogoLayout.setVisibility(View.VISIBLE);
        backImage.setVisibility(View.INVISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_account_protection"));
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // Runs after initView, because it writes to userNameText and the row layouts. pageName and
        // serviceName must be set before attachView, since attachView copies them into the model.
        mPresenter = new AccountProtectPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        ((AccountProtectPresenter) mPresenter).attachView(this);
        currentUser = UserInfoUtils.isLogin();
        // With no user or an empty uid nothing is filled in and no request is sent, so the rows
        // keep their layout defaults.
        if (currentUser != null && !TextUtils.isEmpty(currentUser.uid)) {
            // The user name falls back to the uid, for example an empty uname with uid "123" shows
            // "123".
            userNameText.setText(TextUtils.isEmpty(currentUser.uname) ? currentUser.uid : currentUser.uname);

            // 微信登录与抖音登录
            if (UserInfoUtils.isWechatLogin(currentUser.login_type) || UserInfoUtils.isDouYinLogin(currentUser.login_type)) {
                // 微信登录以及抖音登录，不展示手机等信息
                bandEmailLayout.setVisibility(View.INVISIBLE);
                // INVISIBLE keeps the space of the binding rows while the uid row is shown in
                // their place.
                bandPhoneLayout.setVisibility(View.INVISIBLE);
                setPwdLayout.setVisibility(View.INVISIBLE);

                showUidLayout.setVisibility(View.VISIBLE);
                uidText.setText(currentUser.uid);
                UserInfoUtils.setImage(userImage, currentUser, this.mContext);
            } else {
                // Loads the avatar from face, with the default head image on error. The request
                // that follows is asynchronous and ends in showAccountInfo or showAccountError.
                ImageLoader.getInstance(mContext).load(currentUser.face).errorHolder(ResourceUtil.getDrawableId(mContext, "gsc_default_head")).into(userImage);
                ((AccountProtectPresenter) mPresenter).requestAccountInfo(currentUser.uid);

                // Tourist rows are hidden at once, but a later successful showAccountInfo sets
                // visibility again from the returned phone and email.
                if (UserInfoUtils.isTourist(currentUser.login_type)) {
                    //游客账号，显示绑定空格
                    bandEmailLayout.setVisibility(View.INVISIBLE);
                    bandPhoneLayout.setVisibility(View.INVISIBLE);
                    setPwdLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    @Override
    public void initEvent() {
        updatePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only when there is a uid and at least one of mobile or email. For
                // example, uid "123" with mobile null and email "" does nothing.
                if (getUserInfo(AccountProtectActivity.this) != null && !TextUtils.isEmpty(getUserInfo(AccountProtectActivity.this).uid) && (!TextUtils.isEmpty(getMobile(AccountProtectActivity.this)) || !TextUtils.isEmpty(getEmail(AccountProtectActivity.this)))) {
                    Router.getInstance().build("/gsc_pwd_modify_library/ModifyPwdSelectActivity")
                            .withString("uid", getUserInfo(AccountProtectActivity.this).uid)
                            .withString("mobile", getMobile(AccountProtectActivity.this))
                            .withString("email", getEmail(AccountProtectActivity.this))
                            .navigation(AccountProtectActivity.this);
                }
            }
        });


        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports code "6005" and the message to the game through
                // callbackGameAccountProtectClose.
                notifyGameClose(AccountProtectActivity.this, "6005", "账号保护取消操作");
            }
        });

        accountChangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Touches outside the dialog are ignored. The listener is registered for the
                // submit and cancel view ids, and position carries the id of the view that was
                // clicked.
                CommonDialog.showDialog(AccountProtectActivity.this, ResourceUtil.getLayoutId(AccountProtectActivity.this, "gsc_login_out"))
                        .setOnTouchOutside(false)
                        .setViewListener(new CommonDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, int position) {
                                if (position == ResourceUtil.getId(AccountProtectActivity.this, "tv_gs_dialog_login_out_submit")) {
                                    // The stored user record is removed before code "6003" is
                                    // reported, and only then is the dialog cancelled.
                                    UserDbManager.getInstance().remove();
                                    notifyGameRelogin(AccountProtectActivity.this,"6003", "需要重新登录");

                                    dialog.cancel();
                                } else if (position == ResourceUtil.getId(AccountProtectActivity.this, "tv_gs_dialog_login_out_cancel")) {
                                    dialog.cancel();
                                }
                            }
                        }, ResourceUtil.getId(AccountProtectActivity.this, "tv_gs_dialog_login_out_submit"), ResourceUtil.getId(AccountProtectActivity.this, "tv_gs_dialog_login_out_cancel"));
            }
        });
    }

    @Override
    public void showAccountInfo(AccountProtectResModle resModle) {
        // All three rows are first made visible, because the tourist branch or an earlier call may
        // have hidden them. Each is then hidden again if its value is empty.
        mobile = resModle.acct_tel;
        email = resModle.acct_email;
        password = resModle.acct_pwd;
        bandEmailLayout.setVisibility(View.VISIBLE);
        bandPhoneLayout.setVisibility(View.VISIBLE);
        setPwdLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(mobile)) {
            bandPhoneLayout.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.isEmpty(email)) {
            bandEmailLayout.setVisibility(View.INVISIBLE);
        }

        // With neither phone nor email the password row is hidden too. For example, a non-empty
        // tel and an empty email leave the phone and password rows shown and hide only the email
        // row.
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
            bandEmailLayout.setVisibility(View.INVISIBLE);
            bandPhoneLayout.setVisibility(View.INVISIBLE);
            setPwdLayout.setVisibility(View.INVISIBLE);
        }

        // An empty password gives the "setup" hint and the "set" label; otherwise the "seton" hint
        // and the "modify" label are used.
        updatePwdHint.setText(this.getString(ResourceUtil.getStringId(this, TextUtils.isEmpty(password) ? "gsc_string_account_pwd_setup" : "gsc_string_account_pwd_seton")));
        updatePwdButton.setText(this.getString(ResourceUtil.getStringId(this, TextUtils.isEmpty(password) ? "gsc_string_account_pwd_set" : "gsc_string_account_pwd_modify")));
        userMobileText.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        // An empty email shows the bind-prompt string instead, while an empty mobile shows a
        // blank.
        userEmailText.setText(TextUtils.isEmpty(email) ? this.getString(ResourceUtil.getStringId(this, "gsc_string_account_pwd_band_band")) : email);
    }

    @Override
    public void showAccountError(AccountProtectResModle accountProtectResModle) {
        // Hides all three rows. mobile and email are left as they were, null on a first failure,
        // so the password button stays inert.
        bandEmailLayout.setVisibility(View.INVISIBLE);
        bandPhoneLayout.setVisibility(View.INVISIBLE);
        setPwdLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * super is not called, so the back key is ignored.
     */
    @Override
    public void onBackPressed() {
        // 禁止用户手动通过后退关闭activity
    }


    /**
     * These static helpers read fields of the given instance and are used by the anonymous
     * listeners.
     */
    public static UserInfoModel getUserInfo(AccountProtectActivity editInfoActivity) {
        return editInfoActivity.currentUser;
    }

    public static String getMobile(AccountProtectActivity editInfoActivity) {
        return editInfoActivity.mobile;
    }

    public static String getEmail(AccountProtectActivity editInfoActivity) {
        return editInfoActivity.email;
    }

    public static void notifyGameClose(AccountProtectActivity accountProtectActivity, String code, String message) {
        accountProtectActivity.callbackGameAccountProtectClose(code, message);
    }

    /**
     * Uses the same callback as notifyGameClose; only the code and message passed in differ.
     */
    public static void notifyGameRelogin(AccountProtectActivity accountProtectActivity, String code, String message) {
        accountProtectActivity.callbackGameAccountProtectClose(code, message);
    }
}
