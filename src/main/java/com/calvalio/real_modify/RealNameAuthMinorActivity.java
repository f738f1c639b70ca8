/*
 * Shows the auth name of a user passed in the "model" extra and offers two actions: reopening the
 * real-name form for that user, or confirming the user's access key through RealNamePresenter. The
 * presenter reports back through the RealNameView callbacks. Only onReminderUpdate and
 * onAuthResult act here, and both write friendly_reminder into the user that UserInfoService
 * returns. The view event is tracked with type "1", the title icons are hidden and back is
 * ignored.
 */
package com.calvalio.real_modify;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.FlowController;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.real_modify.model.RealNameResModel;
import com.calvalio.real_modify.mvp.RealNamePresenter;
import com.calvalio.real_modify.mvp.RealNameView;

import java.util.HashMap;
import com.base.router.facade.annotation.Route;

/**
 * 实名认证 未成年
 */
@Route(path = "/gsc_real_auth_modify_library/RealNameAuthMinorActivity")
public class RealNameAuthMinorActivity extends BaseActivity<RealNamePresenter> implements RealNameView {

    public UserInfoService userInfoService;//用户信息接口
    public UserInfoModel userInfo;

    public TextView authNameView;
    public TextView updateView;
    public TextView gotoView;
    public ImageView backView;
    public ImageView closeView;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_real_name_auth_anti");
    }

    @Override
    public void initView() {
        trackData("identity_gov", false, "1", "");
        TextView tipView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_minor_tip"));
        authNameView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_minor_auth_name"));
        updateView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_minor_update"));
        gotoView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_minor_goto"));
        backView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
    }

    @Override
    public void initEvent() {
        updateView.setOnClickListener(clickListener);
        gotoView.setOnClickListener(clickListener);
        // initData needs authNameView from initView and userInfo from injection, so it must come
        // after both.
        initData();
    }

    @Override
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_minor_update")) {
            // The same userInfo is passed on as "model", the extra the form page injects its user
            // from.
            Router.getInstance().build("/gsc_real_auth_modify_library/RealNameAuthActivity").withParcelable("model", userInfo).navigation(this);
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_minor_goto")) {
            mPresenter.confirmAccessKey(userInfo.access_key);
        }
    }

    @Override
    public void initTitle() {
        backView.setVisibility(View.INVISIBLE);
        closeView.setVisibility(View.INVISIBLE);
    }

    public final void initData() {
        authNameView.setText(userInfo.auth_name);
    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // The presenter is rebuilt after super.setPresenter and bound to this activity so its
        // callbacks arrive here.
        mPresenter = new RealNamePresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        ((RealNamePresenter) mPresenter).bindView(this);
    }

    @Override
    public void onAuthSuccess(RealNameResModel warn) {

    }

    @Override
    public void onAuthFailure(RealNameResModel warn) {

    }

    @Override
    public void onReminderUpdate(RealNameResModel warn) {
        // The write goes to the user held by userInfoService, not to the userInfo field read from
        // the intent.
        userInfoService.getUserInfo().friendly_reminder = warn.friendly_reminder;
    }

    @Override
    public void onAuthResult(RealNameResModel warn) {
        // Code "-101" closes every page via finishAll and starts the "phone" flow. Otherwise the
        // reminder is copied when custom_message is set or the code is not "0". Code "0" with an
        // empty custom_message changes nothing, while code "0" with custom_message "x" copies it.
        if (TextUtils.equals(warn.code, String.valueOf(-101))) {
            finishAll();
            FlowController.getInstance().startFlow("phone");
        } else if (!TextUtils.isEmpty(warn.custom_message) || !TextUtils.equals(warn.code, "0")) {
            userInfoService.getUserInfo().friendly_reminder = warn.friendly_reminder;
        }
    }

    @Override
    public void onBackPressed() {

    }

    public final void trackData(String type, boolean isRequest, String reminder_type, String result) {
        // The call from initView sends {type=1}; the result argument only matters for
        // "identity_gov_result".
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
