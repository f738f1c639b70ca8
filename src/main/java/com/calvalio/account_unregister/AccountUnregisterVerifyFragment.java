/*
 * Shows the verification step of account deletion: it picks and labels how the user will prove
 * ownership, then routes to the next dialog. The user model, role JSON and init response arrive as
 * injected extras and are passed unchanged to whichever screen comes next. Whether the init
 * response holds contact info decides between the code submit screen and the application form, and
 * both the button label and the click handler read that decision from isUsePhone. initFragmentView
 * binds views and sets the default label, and initEvent, run from onViewCreated, may change the
 * wording.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.router.facade.annotation.Autowired;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;

/**
 * Route path used by the game record screen's abandon action to open this dialog.
 */
@Route(path = "/gsc_account_unregister_library/AccountUnregisterVerifyFragment")

public class AccountUnregisterVerifyFragment extends BaseDialogFragment {

    public ImageView backIv, closeIv;
    public TextView verifyTv, warningTv;

    /**
     * Back reopens the game record screen with the same extras, close only dismisses, and the
     * verify text picks the next screen.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View view) {
            if (view.getId() == backIv.getId()) {
                dismissAllowingStateLoss();
                DialogFragment dialogFragment = (DialogFragment) Router.getInstance()
                        .build("/gsc_account_unregister_library/AccountUnregisterGameRecordFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                if (CommonUtils.getCurrentActivity() != null) {
                    dialogFragment.show((CommonUtils.getCurrentActivity()).getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterGameRecordFragment");
                }
            } else if (view.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            } else if (view.getId() == verifyTv.getId()) {
                dismissAllowingStateLoss();
                //判断使用申请表还是验证码认证
                if (isUsePhone()) {
                    goVerifyByPhone();
                } else {
                    if (userInfoModel.login_type.equals("10") || userInfoModel.login_type.equals("11")) {
                        goVerifyByForm();
                    }
                }
            }
        }
    };

    /**
     * Opens the form submission screen; if no current activity is found, it is built but not
     * shown.
     */
    private void goVerifyByForm() {
        DialogFragment dialogFragment = (DialogFragment) Router.getInstance()
                .build("/gsc_account_unregister_library/AccountUnregisterFormSubmitFragment")
                .withString("game_role", gameRole)
                .withParcelable("model", userInfoModel)
                .withParcelable("account_unregister_init_model", initResModel)
                .navigation();
        if (CommonUtils.getCurrentActivity() != null) {
            dialogFragment.show((CommonUtils.getCurrentActivity()).getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterFormSubmitFragment");
        }
    }

    /**
     * Opens the code submission screen with the same three extras; used when isUsePhone is true.
     */
    private void goVerifyByPhone() {
        DialogFragment dialogFragment = (DialogFragment) Router.getInstance()
                .build("/gsc_account_unregister_library/AccountUnregisterVerifySubmitFragment")
                .withString("game_role", gameRole)
                .withParcelable("model", userInfoModel)
                .withParcelable("account_unregister_init_model", initResModel)
                .navigation();
        if (CommonUtils.getCurrentActivity() != null) {
            dialogFragment.show((CommonUtils.getCurrentActivity()).getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterVerifySubmitFragment");
        }
    }

    @Autowired(name = "model")
    public UserInfoModel userInfoModel;

    @Autowired(name = "game_role")
    public String gameRole;

    @Autowired(name = "account_unregister_init_model")
    public AccountUnregisterInitResModel initResModel;

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_verify"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initEvent();
    }

    /**
     * Relabels the verify text by contact kind. A mobile number takes precedence over an email
     * when both are present, and nothing changes when the init data or user_info is missing or
     * both fields are empty. For an email-only user, the email label replaces any label set
     * earlier.
     */
    public void initEvent() {
        if (initResModel != null && initResModel.data != null
                && initResModel.data.user_info != null) {
            if (!TextUtils.isEmpty(initResModel.data.user_info.mobile)) {
                verifyTv.setText(getString(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_account_unregister_verify_phone")));
            } else if (!TextUtils.isEmpty(initResModel.data.user_info.email)) {
                verifyTv.setText(getString(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_account_unregister_verify_email")));
            }
        }

    }

    /**
     * Returns true when either a mobile number or an email is non-empty, so an email-only account
     * also takes the submit path. Every level of the init model is null-checked, so a missing
     * response yields false.
     */
    private boolean isUsePhone() {
        if (initResModel != null && initResModel.data != null
                && initResModel.data.user_info != null
                && (!TextUtils.isEmpty(initResModel.data.user_info.mobile)
                || !TextUtils.isEmpty(initResModel.data.user_info.email))) {
            return true;
        }
        return false;
    }

    @Override
    public void initFragmentView() {
        backIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        verifyTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_verify"));
        warningTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_verify_warning"));
        backIv.setOnClickListener(clickListener);
        closeIv.setOnClickListener(clickListener);
        verifyTv.setOnClickListener(clickListener);
        // The warning resource is parsed as HTML, so markup in the string is rendered as styled
        // text.
        String warning = getResources().getString(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_account_unregister_verify_content"));
        warningTv.setText(Html.fromHtml(warning));
        // Uses the same isUsePhone check as the click handler, so the label matches the route a
        // tap will take.
        verifyTv.setText(isUsePhone() ? getResources().getString(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_account_unregister_apply_by_phone"))
                : getResources().getString(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_account_unregister_apply_by_form")));
    }

    /**
     * Left empty, so the back key does nothing here; returning to the game record screen goes
     * through the back icon.
     */
    @Override
    public void onKeyBackEvent() {

    }

}
