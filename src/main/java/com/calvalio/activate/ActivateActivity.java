/*
 * Activation-code screen: the user types a code and taps activate, and the code is passed with the
 * user's uid and access_key to ActivatePresenter. The presenter reports back through
 * showActivateError, which logs and shows a toast, or onActivateSuccess, which closes all screens
 * and restarts the login flow. The back key is ignored and the back button is hidden, so the only
 * ways out are a successful activation or the close button.
 */
package com.calvalio.activate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.calvalio.activate.mvp.ActivatePresenter;
import com.calvalio.activate.mvp.ActivateView;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.FlowController;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.ICommonService;
import com.calvalio.base.service.RouteProcessService;
import com.calvalio.base.utils.ResourceUtil;

/**
 * 激活码激活页
 */
@Route(path = "/gsc_activate_library/ActivateActivity")
public class ActivateActivity extends BaseActivity<ActivatePresenter> implements ActivateView {

    // 由 ActivateActivity$$Router$$Autowired 注入
    public UserInfoModel userInfo;
    /**
     * userInfo, commonService and routeProcessService are not set in this class and must be filled
     * in before any click is handled.
     */
    public ICommonService commonService;
    public RouteProcessService routeProcessService;

    public ImageView closeButton;
    public EditText codeInput;
    public TextView activateButton;

    public ImageView backButton;

    /**
     * 禁止返回
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_activate");
    }

    @Override
    public void initView() {
        codeInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_activate"));
        activateButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_active"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
    }

    @Override
    public void initEvent() {
        activateButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    public void initTitle() {
        // 隐藏返回按钮
        backButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCustomClicks(View v) {
        // Compares the clicked view's id with ids looked up by name. The typed code is trimmed
        // before it is sent, and userInfo must already be set here.
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_active")) { //激活
            mPresenter.submitCode(userInfo.uid, userInfo.access_key, codeInput.getText().toString().trim());
        } else if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            callback2GameClose();
        }
    }

    @Override
    public void showActivateError(BaseResModel errorModel) {
        // Failures are logged under the same event names as success but with status "0", passing
        // the server's code and the message that is also shown to the user.
        logData("activate", "test_code", "0", userInfo, errorModel.code, errorModel.custom_message);
        ToastUtils.showToast(errorModel.custom_message);
    }

    @Override
    public void onActivateSuccess(BaseResModel successModel) {
        logData("activate", "test_code", "1", userInfo, successModel.code, successModel.message);

            // Closes every screen first, then tells routeProcessService the activation step is
            // cancelled, and then starts the "auto" flow.
            finishAll(); //关闭所有界面
            routeProcessService.notifyCancel();
            FlowController.getInstance().startFlow("auto");

    }

    @Override
    public void setPresenter() {
        super.setPresenter();
        // pageName and serviceName are set on the presenter before bindView because bindView
        // copies them into its model.
        mPresenter = new ActivatePresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.bindView(this);
    }
}
