/*
 * Acknowledges a successful real-name check using the response passed as "r_model". Pressing the
 * acknowledge button closes the page, first forwarding to the minor anti page with type
 * "anti_remind" when the response carries a friendly reminder. The title icons are hidden and the
 * back key is ignored.
 */
package com.calvalio.real_modify;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.real_modify.model.RealNameResModel;
import com.base.router.facade.annotation.Route;

/**
 * 认证成功
 */
@Route(path = "/gsc_real_auth_modify_library/RealNameSuccessActivity")
public class RealNameSuccessActivity extends BaseActivity {

    public RealNameResModel resModel;

    public TextView knowView;
    public ImageView backView;
    public ImageView closeView;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_real_name_success");
    }

    @Override
    public void initView() {
        knowView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_auth_know"));
        backView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeView = (ImageView) findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
    }

    @Override
    public void initEvent() {
        knowView.setOnClickListener(clickListener);
    }

    @Override
    public void onCustomClicks(View view) {
        if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_auth_know")) {
            if (!TextUtils.isEmpty(resModel.friendly_reminder)) {
                Router.getInstance().build("/gsc_minor_anti_library/MinorAntiActivity")
                        .withParcelable("model", resModel)
                        .withString("anti_msg", resModel.friendly_reminder)
                        .withString("anti_type", "anti_remind").navigation(this);
            }
            // Finishing after any navigation removes this page from the stack, so returning from
            // the anti page does not land here.
            finish();
        }
    }

    @Override
    public void initTitle() {
        backView.setVisibility(View.INVISIBLE);
        closeView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {

    }
}
