/*
 * Drives a dialog form for closing an account that was signed in through a third-party login.
 * After the view is created, initEvent asks AccountUnregisterPresenter for init data and uses it
 * to reveal the apply button and the optional coin fields. Clicking apply runs getInputReqModel to
 * read and check the inputs, then submits them through the same presenter. The three injected
 * fields only travel onward: back reopens the verify dialog with them, and a successful apply
 * replaces this dialog with the ending dialog. Every method first asks PatchProxy, and when the
 * call is reported as supported, that result replaces the method body.
 */
package com.calvalio.account_unregister;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.account_unregister.model.AUThirdLoginApplyReqModel;
import com.calvalio.account_unregister.model.AUThirdLoginInitResModel;
import com.calvalio.account_unregister.model.AccountUnregisterApplyResModel;
import com.calvalio.account_unregister.model.AccountUnregisterInitResModel;
import com.calvalio.account_unregister.presenter.AccountUnregisterPresenter;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.CommonUtils;
import com.calvalio.base.utils.CustomClickListener;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.floatball.BaseDialogFragment;

/**
 * 第三方登录账号，注销表单填写提交弹窗
 */
@Route(path = "/gsc_account_unregister_library/AccountUnregisterFormSubmitFragment")
public class AccountUnregisterFormSubmitFragment extends BaseDialogFragment {

    /**
     * Shared by every PatchProxy.proxy call in this class and in its listeners; each call passes
     * its own integer id beside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * userInfoModel, gameRole and initResModel are filled from the arguments by the Router
     * injector, and this class reads them only to build the back navigation.
     */
    public UserInfoModel userInfoModel;//登录信息
    public String gameRole;//角色信息
    public AccountUnregisterInitResModel initResModel;

    /**
     * Created in initEvent and reused by the apply click for the submit request.
     */
    public AccountUnregisterPresenter presenter;

    public ImageView backIv;
    public ImageView closeIv;
    public ProgressBar loadingPb;
    public TextView tvUid;
    public TextView tvRoleid;
    public TextView tvRegisterTime;
    public TextView tvLoginTime;
    public TextView tvReason;
    public TextView tvNote;
    public TextView tvApply;
    public TextView tvGem;
    public TextView tvGlod;
    public EditText edtUid;
    public EditText edtRegisterTime;
    public EditText edtLoginTime;
    public EditText edtRoleid;
    public EditText edtGem;
    public EditText edtGlod;
    public EditText edtReason;

    /**
     * One listener serves the close, back and apply views and tells them apart by view id; close
     * only dismisses.
     */
    public CustomClickListener clickListener = new CustomClickListener() {
        @Override
        public void onCustomClick(View v) {
            if(PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 12124, new Class[]{View.class}, Void.TYPE).isSupported){
               return;
            }
            if (v.getId() == closeIv.getId()) {
                dismissAllowingStateLoss();
            } else if (v.getId() == backIv.getId()) {
                //本页面的返回按钮需要返回，该第三方登录账号身份确认弹窗
                dismissAllowingStateLoss();
                // Built with the same three argument keys that this fragment's injector reads, so
                // the verify dialog gets the values this one was opened with; it is shown only if
                // a current activity exists, otherwise the built dialog is dropped.
                DialogFragment router = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterVerifyFragment")
                        .withString("game_role", gameRole)
                        .withParcelable("model", userInfoModel)
                        .withParcelable("account_unregister_init_model", initResModel)
                        .navigation();
                if (CommonUtils.getCurrentActivity() != null) {
                    router.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterVerifyFragment");
                }
            }
            //提交申请三方注销
            else if (v.getId() == tvApply.getId()) {
                // getInputReqModel returns null after toasting the first empty required field, and
                // only a complete model turns the spinner on before the request.
                presenter.accountUnregisterApplyThirdLogin(getInputReqModel(), new ModelCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if(PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12127, new Class[]{Object.class}, Void.TYPE).isSupported){
                           return;
                        }
                        // The untyped callback casts to the typed overload below; a result of any
                        // other type would throw ClassCastException.
                        onSuccess((AccountUnregisterApplyResModel) o);
                    }

                    public void onSuccess(AccountUnregisterApplyResModel model) {
                        if(PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 12125, new Class[]{AccountUnregisterApplyResModel.class}, Void.TYPE).isSupported){
                           return;
                        }
                        loadingPb.setVisibility(View.GONE);
                        // A response without data counts as failure, so the dialog stays open and
                        // the user can press apply again.
                        if (model != null && model.data != null) {
                            //申请成功后进入注销结束弹窗
                            dismissAllowingStateLoss();
                            DialogFragment router = (DialogFragment) Router.getInstance().build("/gsc_account_unregister_library/AccountUnregisterEndingFragment")
                                    .withParcelable("account_unregister_apply_model", model)
                                    .navigation();
                            if (CommonUtils.getCurrentActivity() != null) {
                                router.show(CommonUtils.getCurrentActivity().getFragmentManager(), "/gsc_account_unregister_library/AccountUnregisterEndingFragment");
                            }
                        } else {
                            Toast.makeText(CommonUtils.getApplication(), "接口异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        if(PatchProxy.proxy(new Object[]{message, code}, this, changeQuickRedirect, false, 12126, new Class[]{String.class, int.class}, Void.TYPE).isSupported){
                           return;
                        }
                        // The spinner that getInputReqModel turned on is cleared on both outcomes;
                        // the server message is toasted and the form stays open.
                        loadingPb.setVisibility(View.GONE);
                        Toast.makeText(CommonUtils.getApplication(), message, Toast.LENGTH_SHORT).show();
                    }

                    // Nothing to do on completion; both result paths already hide the spinner.
                    @Override
                    public void onComplete() {
                    }
                });
            }
        }
    };


    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false,
                12113, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
         if(proxyResult.isSupported){
             return (View) proxyResult.result;
         }
        setNeedAttchBall(true);
        // The layout id is looked up by resource name at run time through ResourceUtil with the
        // dialog's context, so getDialog() must already return a dialog here.
        return inflater.inflate(ResourceUtil.getLayoutId(getDialog().getContext(), "gsc_activity_account_unregister_form_submit"), container, false);
    }

    @Override
    public void initFragmentView() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12114, new Class[0], Void.TYPE).isSupported){
           return;
        }
        //按钮
        backIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_back"));
        closeIv = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "iv_gs_title_close"));
        loadingPb = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "pb_gsc_account_unregister_loading"));
        //文本描述
        tvUid = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_form_uid"));
        tvRoleid = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_form_roleid"));
        tvRegisterTime = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_form_time"));
        tvLoginTime = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_form_recent"));
        tvReason = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_form_reason"));
        tvNote = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_form_note"));
        tvApply = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_form_apply"));
        tvGem = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_form_gem"));
        tvGlod = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "tv_gsc_account_unregister_form_glod"));
        //表单
        edtUid = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "et_gsc_account_unregister_form_uid"));
        edtRegisterTime = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "et_gsc_account_unregister_form_time"));
        edtLoginTime = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "et_gsc_account_unregister_form_recent"));
        edtRoleid = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "et_gsc_account_unregister_form_roleid"));
        // edtGem and edtGlod pair with tvGem and tvGlod; initEvent reveals each pair only when the
        // server sends a label for it.
        edtGem = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "et_gsc_account_unregister_form_gem"));
        edtGlod = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "et_gsc_account_unregister_form_glod"));
        edtReason = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "et_gsc_account_unregister_form_reason"));

        // Only these three views react to clicks; the labels and inputs are just read, or shown
        // and hidden, elsewhere.
        closeIv.setOnClickListener(clickListener);
        backIv.setOnClickListener(clickListener);
        tvApply.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroy() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12117, new Class[0], Void.TYPE).isSupported){
           return;
        }
        super.onDestroy();

    }

    /**
     * Back-key events get no handling in this fragment; returning goes through the title back icon
     * instead.
     */
    @Override
    public void onKeyBackEvent() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 12115, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported){
           return;
        }
        super.onViewCreated(view, savedInstanceState);
        // initEvent touches loadingPb, tvApply and the coin views, so initFragmentView must have
        // bound them before this point.
        initEvent();
    }

    public void initEvent() {
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12116, new Class[0], Void.TYPE).isSupported){
            return;
        }
        // A fresh presenter each time the view is created; the apply click later uses this same
        // instance.
        presenter = new AccountUnregisterPresenter();
        // The spinner stays up until one of the init callbacks hides it.
        loadingPb.setVisibility(View.VISIBLE);
        presenter.accountUnregisterThirdLoginInit(new ModelCallback() {
            @Override
            public void onSuccess(Object o) {
                if(PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 12123, new Class[]{Object.class}, Void.TYPE).isSupported){
                   return;
                }
                // Same cast-and-delegate as the apply callback; any other result type would throw
                // ClassCastException.
                onSuccess((AUThirdLoginInitResModel) o);
            }

            public void onSuccess(AUThirdLoginInitResModel model) {
                if(PatchProxy.proxy(new Object[]{model}, this, changeQuickRedirect, false, 12121, new Class[]{AUThirdLoginInitResModel.class}, Void.TYPE).isSupported){
                   return;
                }
                // Skips all UI work when the dialog is gone or hidden, because the reply can
                // arrive after the user has closed it.
                if (getDialog() != null && getDialog().isShowing() && getDialog().getContext() != null) {
                    loadingPb.setVisibility(View.GONE);
                    if (model != null) {
                        //请求内容之后显示提交申请按钮
                        tvApply.setVisibility(View.VISIBLE);
                        // Each coin label and its input appear only when the description is
                        // non-empty, and that visibility later decides in getInputReqModel whether
                        // the amount is required; for example, an empty coin_b_desc keeps the gold
                        // pair hidden and its amount optional.
                        if (!TextUtils.isEmpty(model.coin_a_desc)) {
                            tvGem.setVisibility(View.VISIBLE);
                            tvGem.setText(model.coin_a_desc);
                            edtGem.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(model.coin_b_desc)) {
                            tvGlod.setVisibility(View.VISIBLE);
                            tvGlod.setText(model.coin_b_desc);
                            edtGlod.setVisibility(View.VISIBLE);
                        }
                        // Without role_id_desc, the layout's own hint is kept.
                        if (!TextUtils.isEmpty(model.role_id_desc)) {
                            edtRoleid.setHint(model.role_id_desc);
                        }
                    } else {
                        // This toast uses the application context, and the apply button is not
                        // revealed on this path.
                        Toast.makeText(CommonUtils.getApplication(), "数据异常请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(String message, int code) {
                if(PatchProxy.proxy(new Object[]{message, code}, this, changeQuickRedirect, false, 12122, new Class[]{String.class, int.class}, Void.TYPE).isSupported){
                   return;
                }
                if (getDialog() != null && getDialog().isShowing() && getDialog().getContext() != null) {
                    loadingPb.setVisibility(View.GONE);
                    Toast.makeText(getDialog().getContext(), message, Toast.LENGTH_SHORT).show();
                    // A failed init closes the form after showing the server message, since
                    // nothing in it can be submitted.
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private AUThirdLoginApplyReqModel getInputReqModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12118,
                new Class[0], AUThirdLoginApplyReqModel.class);
        if(proxyResult.isSupported){
            return  (AUThirdLoginApplyReqModel) proxyResult.result;
        }
        // All seven inputs are copied first, even the hidden coin fields, so a hidden input still
        // passes on whatever text it holds.
        AUThirdLoginApplyReqModel model = new AUThirdLoginApplyReqModel();
        model.uid = edtUid.getText().toString();
        model.role_id = edtRoleid.getText().toString();
        model.register_time = edtRegisterTime.getText().toString();
        model.last_login_time = edtLoginTime.getText().toString();
        model.coin_a_amount = edtGem.getText().toString();
        model.coin_b_amount = edtGlod.getText().toString();
        model.close_reason = edtReason.getText().toString();
        //表单输入校验
        if (TextUtils.isEmpty(model.uid)) {
            // Checks run in a fixed order and stop at the first empty field: with uid and role id
            // both empty, only the uid label is toasted, as the prefix plus that label's text.
            ToastUtils.showToast("请填写" + tvUid.getText().toString());
            return null;
        }
        if (TextUtils.isEmpty(model.register_time)) {
            ToastUtils.showToast("请填写" + tvRegisterTime.getText().toString());
            return null;
        }
        if (TextUtils.isEmpty(model.last_login_time)) {
            ToastUtils.showToast("请填写" + tvLoginTime.getText().toString());
            return null;
        }
        if (TextUtils.isEmpty(model.role_id)) {
            ToastUtils.showToast("请填写" + tvRoleid.getText().toString());
            return null;
        }
        if (TextUtils.isEmpty(model.close_reason)) {
            ToastUtils.showToast("请填写" + tvReason.getText().toString());
            return null;
        }
        //通过端上服务端数据控制的显示和隐藏，来判断是否校验输入
        if (tvGem.getVisibility() == View.VISIBLE && TextUtils.isEmpty(model.coin_a_amount)) {
            ToastUtils.showToast("请填写" + tvGem.getText().toString());
            return null;
        }
        if (tvGlod.getVisibility() == View.VISIBLE && TextUtils.isEmpty(model.coin_b_amount)) {
            ToastUtils.showToast("请填写" + tvGlod.getText().toString());
            return null;
        }
        // Reached only when every required field is filled, so the spinner turns on just for a
        // request that will be sent; both apply callbacks hide it.
        loadingPb.setVisibility(View.VISIBLE);
        return model;
    }

}
