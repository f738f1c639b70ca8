/*
 * Collects a real name and ID card number, submits them through RealNamePresenter and reacts to
 * the outcome. Before any click, RealNameAuthActivity$$Router$$Autowired fills userInfo from the
 * "model" intent extra and fills securityService from a route. The presenter answers through the
 * RealNameView callbacks. On success the page opens RealNameSuccessActivity. On failure it opens
 * the minor anti page or shows a toast, and each outcome is both tracked and logged.
 */
package com.calvalio.real_modify;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ISecurityService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.real_modify.model.RealNameResModel;
import com.calvalio.real_modify.mvp.RealNamePresenter;
import com.calvalio.real_modify.mvp.RealNameView;

import java.util.HashMap;
import com.base.router.facade.annotation.Route;

/**
 * 实名认证
 */
@Route(path = "/gsc_real_auth_modify_library/RealNameAuthActivity")
public class RealNameAuthActivity extends BaseActivity<RealNamePresenter> implements RealNameView {
    public UserInfoModel userInfo;

    public ISecurityService securityService;

    public TextView submitView;
    public ImageView backView;
    public EditText nameInput;
    public EditText idCardInput;
    public ImageView closeView;


    @Override
    public void onAuthSuccess(RealNameResModel response) {
        // The tracked result "1" marks success, while onAuthFailure sends "2" for the same event
        // type.
        trackData("identity_gov_result", false, "", "1");
        logData("real_name", "real_name", "1", userInfo, response.code, response.message);
        // The response travels as "r_model", which is the extra RealNameSuccessActivity reads back
        // into resModel.
        Router.getInstance().build("/gsc_real_auth_modify_library/RealNameSuccessActivity").withParcelable("r_model", response).navigation(this);
    }

    @Override
    public void onAuthFailure(RealNameResModel response) {
        trackData("identity_gov_result", false, "", "2");
        // The failure log carries custom_message, while the success log carries message.
        logData("real_name", "real_name", "0", userInfo, response.code, response.custom_message);
        // Only code "500051" with a non-empty message opens the anti page. For example, code
        // "500051" with an empty message falls through to the toast.
        if (TextUtils.equals(String.valueOf(500051), response.code)
                && !TextUtils.isEmpty(response.message)) {
            Router.getInstance().build("/gsc_minor_anti_library/MinorAntiActivity")
                    .withString("anti_msg", response.message)
                    .withString("anti_type", "anti_ban").navigation();
        } else {
            ToastUtils.showToast(response.custom_message);
        }
    }

    @Override
    public void onReminderUpdate(RealNameResModel response) {

    }

    @Override
    public void onAuthResult(RealNameResModel warn) {

    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_real_name_auth");
    }

    @Override
    public void initView() {
        nameInput = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_real_name_i_name"));
        idCardInput = (EditText) findViewById(ResourceUtil.getId(mContext, "et_gsc_real_name_i_card"));
        submitView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_submit_cer"));
        backView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
    }

    @Override
    public void initEvent() {
        submitView.setOnClickListener(clickListener);
        backView.setOnClickListener(clickListener);
    }

    @Override
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_submit_cer")) {
            // Both inputs are trimmed, so " Li " is sent as "Li". The uid comes from the user
            // injected from the "model" extra.
            mPresenter.submitRealName(userInfo.uid, nameInput.getText().toString().trim(), idCardInput.getText().toString().trim(), securityService, null, 0, this);
        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")) {
            onBackPressed();
        }
    }

    @Override
    public void initTitle() {
        // Only the close icon is hidden, so the back icon stays visible and reaches onBackPressed
        // through onCustomClicks.
        closeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // super.setPresenter runs first, then mPresenter is replaced, named and bound to this view
        // so the presenter's callbacks land in the overrides above.
        mPresenter = new RealNamePresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        ((RealNamePresenter) mPresenter).bindView(this);
    }

    public final void trackData(String type, boolean isRequest, String reminder_type, String result) {
        // The payload is chosen by type: "identity_gov_result" gets a result key, "identity_gov"
        // gets a type key, and any other type sends an empty map. For example,
        // ("identity_gov_result", false, "", "1") sends {result=1} under
        // "gsc_realname_auth_modify_library" and "identity".
        HashMap<String, String> datas = new HashMap<>();
        if (TextUtils.equals(type, "identity_gov_result")) {
            datas.put("result", result);
        }
        if (TextUtils.equals(type, "identity_gov")) {
            datas.put("type", reminder_type);
        }
        trackData("gsc_realname_auth_modify_library", "identity", type, isRequest, "3", datas);
    }
}
