/*
 * Presenter for the activation screen: it checks the code, shows a progress dialog, and sends uid,
 * access_key and code through ActivateModel. The JSON reply is parsed into a BaseResModel, where
 * code "0" means success and anything else becomes an error. Every view call is guarded by
 * isViewAttached, because the reply can arrive after the screen is gone. The dialog is hidden in
 * onComplete whatever the outcome.
 */
package com.calvalio.activate.mvp;

import android.text.TextUtils;

import com.base.commonlib.toast.ToastUtils;
import com.calvalio.base.ErrorFactory;
import com.calvalio.base.model.BaseResModel;
import com.calvalio.base.mvp.BasePresenter;
import com.calvalio.base.mvp.BaseView;
import com.calvalio.base.mvp.ModelCallback;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ActivatePresenter extends BasePresenter {

    public ActivateModel model = new ActivateModel();

    @Override
    public void attachView(BaseView view) {
        // Sends the generic attach through bindView so the model also gets the service and page
        // names.
        bindView((ActivateView) view);
    }

    public void bindView(ActivateView view) {
        // Attaches the view first, then copies serviceName and pageName into the model; these must
        // be set before this call or the model gets stale values.
        super.attachView(view);
        model.setServiceName(serviceName);
        model.setPageName(pageName);
    }

    /**
     * 判断激活码格式
     */
    public final boolean validateCode(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast(getStringByName("gsc_string_closed_code"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取多语言
     */
    public final String getStringByName(String name) {
        // Needs an attached view for its Context; it is only reached from submitCode after the
        // attachment check.
        return ((ActivateView) getView()).getContext().getString(ResourceUtil.getStringId(((ActivateView) getView()).getContext(), name));
    }

    /**
     * 组装参数
     */
    public final Map<String, Object> buildParams(String uid, String access_key, String code) {
        Map<String, Object> temp = new HashMap<>();
        temp.put("uid", uid);
        temp.put("access_key", access_key);
        temp.put("code", code);
        return temp;
    }

    /**
     * 提交激活码
     */
    public void submitCode(String uid, String access_key, String code) {
        // Does nothing, with no toast and no dialog, when the view is already detached.
        if (isNotViewAttached()) {
            return;
        }

        // 验证code
        if (!validateCode(code)) {
            // 验证失败，不做操作
            return;
        }

        // 显示请求对话框
        ((ActivateView) getView()).showDialog();

        // 组装参数
        Map<String, Object> params = buildParams(uid, access_key, code);

        // 信息提交到model进行处理
        model.execute(params, new ModelCallback<String>() {
            @Override
            public void onSuccess(String response) {
                BaseResModel resModel;
                try {
                    Gson json = new Gson();
                    resModel = json.fromJson(response, BaseResModel.class);
                    // Only the exact string "0" counts as success; any other code, null included,
                    // goes to the error path with a message built by ErrorFactory.
                    if (TextUtils.equals("0", resModel.code)) {
                        if (isViewAttached()) {
                            ((ActivateView) getView()).onActivateSuccess(resModel);
                        }
                    } else {
                        // 错误信息
                        resModel.custom_message = ErrorFactory.create(resModel.server_message, resModel.message, resModel.code);
                        if (isViewAttached()) {
                            ((ActivateView) getView()).showActivateError(resModel);
                        }
                    }
                } catch (Throwable throwable) {
                    // Any exception thrown while parsing or handling the reply is logged, then
                    // shown as a fixed fallback message with code "-11".
                    UserInfoUtils.logExData("test_code", throwable);
                    resModel = new BaseResModel();
                    resModel.custom_message = "前方拥堵请稍候";
                    resModel.code = String.valueOf(-11);
                    if (isViewAttached()) {
                        ((ActivateView) getView()).showActivateError(resModel);
                    }
                }
            }

            @Override
            public void onFailure(String msg, int code) {
                BaseResModel errorModel = new BaseResModel();
                errorModel.custom_message = msg;
                errorModel.code = String.valueOf(code);
                if (isViewAttached()) {
                    ((ActivateView) getView()).showActivateError(errorModel);
                }
            }

            @Override
            public void onComplete() {
                // Called after every success or failure, so the dialog opened in submitCode is
                // always closed if the view is still attached.
                if (isViewAttached()) {
                    ((ActivateView) getView()).hideDialog();
                }
            }
        });
    }
}
