/*
 * Shows the auth name of the current user, fetched from UserInfoService, and offers an update
 * button that reopens the real-name form for that user. The page tracks an "identity_gov" event
 * with type "2" as its views are bound. It hides both title icons and ignores the back key, so it
 * is left only through the update route or the finish in initData.
 */
package com.calvalio.real_modify;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.service.UserInfoService;
import com.calvalio.base.utils.ResourceUtil;

import java.util.HashMap;

/**
 * 实名认证 无效
 */
public class RealNameAuthInvalidActivity extends BaseActivity {

    public UserInfoService userInfoService;//用户信息接口

    public TextView authNameView;
    public TextView updateView;
    public ImageView backView;
    public ImageView closeView;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_real_name_auth_invalid");
    }

    @Override
    public void initView() {
        trackData("identity_gov", false, "2", "");
        TextView tipView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_invalid_tip"));
        authNameView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_invalid_auth_name"));
        updateView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_invalid_update"));
        backView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
    }

    @Override
    public void initEvent() {
        updateView.setOnClickListener(clickListener);
        // initData runs after the listener is set and relies on initView having already bound
        // authNameView.
        initData();
    }

    @Override
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_invalid_update")) {
            // the auth page reads the user from the "model" extra
            Router.getInstance().build("/gsc_real_auth_modify_library/RealNameAuthActivity")
                    .withParcelable("model", userInfoService.getUserInfo()).navigation(this);
        }
    }

    @Override
    public void initTitle() {
        backView.setVisibility(View.INVISIBLE);
        closeView.setVisibility(View.INVISIBLE);
    }

    public final void initData() {
        UserInfoModel userInfo = userInfoService.getUserInfo();
        // With no current user there is no name to show, so the page closes itself instead of
        // filling the view.
        if (userInfo == null) {
            finish();
            return;
        }
        authNameView.setText(userInfo.auth_name);
    }

    @Override
    public void onBackPressed() {

    }

    public final void trackData(String type, boolean isRequest, String reminder_type, String result) {
        // Called from initView with type "identity_gov" and reminder_type "2", this sends
        // {type=2}. The result argument is ignored for that type.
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
