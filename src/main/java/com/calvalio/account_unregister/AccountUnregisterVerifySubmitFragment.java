/*
 * Runs the submit step of account unregistration as a dialog. It shows the bound phone or email
 * from initResModel and has the user pass a captcha before a verification code is sent. It then
 * submits the unregister request with the typed code. Tapping get-code opens the captcha activity
 * and registers a callback; that callback feeds getCode, which on success stores codeResModel and
 * starts a 60-second cooldown. unRegisterApply needs that stored codeResModel for its captcha_key.
 * userInfoModel, gameRole and initResModel arrive through router argument injection, and the back
 * button hands them to the previous screen.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterCodeResModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.presenter.AccountUnregisterVerifyCodePresenter;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.floatball.BaseDialogFragment;

/**
 * 注销流程1-验证提交Fragment
 */
@Route(path = "/gsc_account_unregister_library/AccountUnregisterVerifySubmitFragment")
public class AccountUnregisterVerifySubmitFragment extends BaseDialogFragment {
    /**
     * 标题栏关闭按钮
     */
    public ImageView closeIv; // iv_gs_title_close
    /**
     * 标题栏返回按钮
     */
    public ImageView backIv; // iv_gs_title_back

    /**
     * 回传model
     */
    public UserInfoModel userInfoModel;

    /**
     * 回传游戏角色名称
     */
    public String gameRole;

    /**
     * 回传model
     */
    public AccountUnregisterInitResModel initResModel;

    /**
     * 账号
     */
    public TextView accountTv; // tv_gsc_account_unregister_verify_account

    /**
     * 验证码输入框
     */
    public EditText codeEt; // et_gsc_account_unregister_verify_code

    /**
     * 获取验证码
     */
    public TextView getCodeTv; // tv_gsc_account_unregister_verify_get_code

    /**
     * 验证并提交申请
     */
    public GSTextView verifyApplyTv; // tv_gsc_account_unregister_verify_apply

    /**
     * 加载动画
     */
    public ProgressBar loadingPb; // pb_gsc_account_unregister_loading

    /**
     * 获取验证码与注销申请的presenter
     */
    public AccountUnregisterVerifyCodePresenter presenter;

    /**
     * 验证码类型：手机或邮箱
     */
    public String localCaptchaType;

    /**
     * 验证码渠道类型
     */
    public String optChannelCategory; // optChannelCategory

    /**
     * 防刷验证相关的信息
     */
    public CaptchaH5Model captchaH5Model; // captchaH5Model

    /**
     * 获取验证码返回token
     */
    public AccountUnregisterCodeResModel codeResModel; // codeResModel

    /**
     * 所有按钮的点击事件监听
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        // Dispatches on view id, comparing against the views bound in initFragmentView; clicks
        // whose id matches none of the four views do nothing.
        @Override
        public void onCustomClick(View v) {
            if (v.getId() == verifyApplyTv.getId()) {
                unRegisterApply();
            } else if (v.getId() == getCodeTv.getId()) {
                // localCaptchaType is null here when initEvent found neither a mobile number nor
                // an email, and it is then passed on as null.
                Router.getInstance().build("/gsc_captcha_library/CaptchaActivity")
                        .withString("key_captcha_type", localCaptchaType)
                        .navigation();

                // The captcha screen's result comes back through this fixed callback key, and the
                // callback turns it into a code request.
                CallbackManager.getInstance().registerCallback("cb_captcha_account_unregister",
                        // 处理验证流程后的返回值
                        new CallbackManager.DataCallback() {
                            @Override
                            public void callback(Bundle bundle) {
                                try {
                                    // A missing parcelable leaves captchaH5Model null and takes
                                    // the else branch, which only shows a retry toast.
                                    captchaH5Model = bundle.getParcelable("cb_captcha");
                                    if (captchaH5Model != null) {
                                        String captchaType = captchaH5Model.captcha_type;
                                        String code = "";
                                        String captcha;
                                        // Maps the captcha result to the type and value sent to
                                        // the server. "geetest" becomes type "1" with an empty
                                        // captcha. "img" becomes "2" with captcha = code: for
                                        // example, code "ab12" ends up as captcha "ab12", because
                                        // the "2" check below tests the original type, not the
                                        // mapped one. Any other type passes through unchanged with
                                        // an empty captcha.
                                        if ("geetest".equals(captchaH5Model.captcha_type)) {
                                            captchaType = "1";
                                        }
                                        if ("img".equals(captchaH5Model.captcha_type)) {
                                            captchaType = "2";
                                            code = captchaH5Model.code;
                                        }
                                        // An original type of "2" takes the value from the captcha
                                        // field for a mobile account and from the code field
                                        // otherwise.
                                        if ("2".equals(captchaH5Model.captcha_type)) {
                                            if ("captcha_initiative_acc_unregister_mobile".equals(localCaptchaType)) {
                                                captcha = captchaH5Model.captcha;
                                            } else {
                                                captcha = captchaH5Model.code;
                                            }
                                        } else {
                                            captcha = code;
                                        }
                                        getCode(captchaType, captchaH5Model.challenge, captchaH5Model.validate,
                                                captchaH5Model.seccode, captchaH5Model.ctoken, captcha);
                                    } else {
                                        // The toast is posted to the main looper so it shows on
                                        // the UI thread whichever thread delivers the callback.
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(getDialog().getContext(), "验证异常请重试", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    // Any exception, such as a null bundle, is only printed: no
                                    // toast, no code request, and the button stays usable.
                                    e.printStackTrace();
                                }
                            }
                        });
            } else if (v.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            } else if (v.getId() == backIv.getId()) {
                // Back closes this dialog and rebuilds the previous verify step with the same
                // three values this fragment received. Nothing is shown if no current activity is
                // available.
                dismissAllowingStateLoss();
                DialogFragment fragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterVerifyFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                if (CommonUtils.getCurrentActivity() != null) {
                    fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterVerifyFragment");
                }
            }
        }
    };

    /**
     * 两次发送验证码的间隔时间(60s)
     */
    public CountDownTimer cdTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the remaining whole seconds; for example, 59400 ms left gives 59400/1000 = 59,
            // shown as "59s".
            String millisUntilFinishedTime = (millisUntilFinished / 1000) + "s";
            // The button stays disabled for the whole 60 s at 1 s ticks, so no second code can be
            // requested during the cooldown.
            getCodeTv.setEnabled(false);
            getCodeTv.setText(millisUntilFinishedTime);
        }

        @Override
        public void onFinish() {
            getCodeTv.setEnabled(true);
            // Restores the original label by looking up the string resource by name.
            getCodeTv.setText(getString(ResourceUtil.getStringId(getDialog().getContext(), "gsc_string_get_code")));
        }
    };

    @Override
    public void initFragmentView() {
        // Views are found by resource name through the dialog's context, so getDialog() must
        // already return a dialog here.
        backIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        accountTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_verify_account"));
        codeEt = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "et_gsc_account_unregister_verify_code"));
        getCodeTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_verify_get_code"));
        verifyApplyTv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_verify_apply"));
        loadingPb = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "pb_gsc_account_unregister_loading"));

        // unRegisterApply still checks for empty input itself before submitting.
        verifyApplyTv.attachToEditNotEmpty(codeEt);

        closeIv.setOnClickListener(clickListener);
        getCodeTv.setOnClickListener(clickListener);
        verifyApplyTv.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);
    }

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        setNeedAttchBall(true);
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(),
                "gsc_activity_account_unregister_verify_submit"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initEvent writes to accountTv and creates the presenter, so it runs only once the view
        // exists.
        initEvent();
    }

    /**
     * 执行事件绑定
     */
    public void initEvent() {
        // 初始化presenter
        presenter = new AccountUnregisterVerifyCodePresenter();
        // 根据接口返回数据显示手机、邮箱
        if (initResModel != null && initResModel.data != null && initResModel.data.user_info != null) {
            // Mobile takes priority over email. If both are empty, the account text stays unset
            // and localCaptchaType stays null, which getCode later treats as "mail".
            if (!TextUtils.isEmpty(initResModel.data.user_info.mobile)) {
                accountTv.setText("手机：" + initResModel.data.user_info.mobile);
                localCaptchaType = "captcha_initiative_acc_unregister_mobile";
            } else if (!TextUtils.isEmpty(initResModel.data.user_info.email)) {
                accountTv.setText("邮箱：" + initResModel.data.user_info.email);
                localCaptchaType = "captcha_initiative_acc_unregister_email";
            }
        }
    }

    /**
     * 返回键不做处理
     */
    @Override
    public void onKeyBackEvent() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled and cleared on destroy so pending ticks stop updating the get-code button
        // after the fragment is gone.
        if (cdTimer != null) {
            cdTimer.cancel();
            cdTimer = null;
        }
    }

    /**
     * 获取验证码，带上防刷验证的信息
     *
     * @param captchaType 防刷验证类型
     * @param challenge   geetest 发起验证获取的 challenge
     * @param validate    geetest 验证完返回的 validate
     * @param seccode     geetest 验证完返回的 seccode
     * @param ctoken      防刷验证返回的 ctoken
     * @param code        验证码
     */
    private void getCode(String captchaType, String challenge, String validate, String seccode, String ctoken, String code) {
        // Both a code request and the apply step need a logged-in user's access_key; without one,
        // only a login toast is shown.
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.access_key)) {
            // Only the mobile captcha type maps to "tel"; every other value, null included, maps
            // to "mail". The same optChannelCategory is reused by unRegisterApply.
            if ("captcha_initiative_acc_unregister_mobile".equals(localCaptchaType)) {
                optChannelCategory = "tel";
            } else {
                optChannelCategory = "mail";
            }
            presenter.getCode(userInfoModel.access_key, captchaType, optChannelCategory, challenge, validate, seccode, ctoken, code, new ModelCallback<AccountUnregisterCodeResModel>() {
                @Override
                public void onSuccess(AccountUnregisterCodeResModel model) {
                    // Success counts only while the dialog is showing and the response has a
                    // non-empty captcha_key. Otherwise nothing happens: codeResModel keeps its old
                    // value and no cooldown starts.
                    if (getDialog() != null && getDialog().isShowing() && cdTimer != null
                            && model != null && model.data != null
                            && !TextUtils.isEmpty(model.data.captcha_key)) {
                        codeResModel = model;
                        cdTimer.start();
                    }
                }

                @Override
                public void onFailure(String errMsg, int errCode) {
                    // Failure messages are shown only while the dialog is still visible.
                    if (getDialog() != null && getDialog().isShowing() && getDialog().getContext() != null) {
                        Toast.makeText(getDialog().getContext(), errMsg, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            Toast.makeText(getDialog().getContext(), "请登录后重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 账号注销申请
     */
    private void unRegisterApply() {
        if (userInfoModel != null && !TextUtils.isEmpty(userInfoModel.access_key)) {
            // Checks run in order: logged in, a code typed, a code requested. The first one that
            // fails shows its toast and stops.
            if (TextUtils.isEmpty(codeEt.getText().toString())) {
                Toast.makeText(getDialog().getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            // Without a successful getCode there is no captcha_key to pair with the typed code, so
            // the request is not sent.
            if (codeResModel == null) {
                Toast.makeText(getDialog().getContext(), "验证码错误", Toast.LENGTH_SHORT).show();
                return;
            }
            // The spinner stays visible until onSuccess or onFailure hides it; onComplete does
            // nothing.
            loadingPb.setVisibility(View.VISIBLE);
            // The typed code, the channel chosen in getCode and the stored captcha_key together
            // make up the apply request.
            presenter.accountUnregisterApply(userInfoModel.access_key, codeEt.getText().toString(), optChannelCategory, codeResModel.data.captcha_key, new ModelCallback<AccountUnregisterApplyResModel>() {
                @Override
                public void onSuccess(AccountUnregisterApplyResModel model) {
                    loadingPb.setVisibility(View.GONE);
                    // A success callback with a null model or null data is treated as an error and
                    // keeps this dialog open.
                    if (model != null && model.data != null) {
                        // On success this dialog closes and the ending screen receives the whole
                        // apply result. Nothing is shown if no current activity is available.
                        dismissAllowingStateLoss();
                        DialogFragment fragment = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterEndingFragment")
                                .withParcelable("account_unregister_apply_model", model)
                                .navigation();
                        if (CommonUtils.getCurrentActivity() != null) {
                            fragment.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterEndingFragment");
                        }
                    } else {
                        Toast.makeText(CommonUtils.getApplication(), "接口异常，请重试", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(String errMsg, int code) {
                    loadingPb.setVisibility(View.GONE);
                    // The spinner is hidden before the error toast, so the user can retry with the
                    // same or a new code.
                    Toast.makeText(CommonUtils.getApplication(), errMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            Toast.makeText(getDialog().getContext(), "请登录后重试", Toast.LENGTH_SHORT).show();
        }
    }
}
