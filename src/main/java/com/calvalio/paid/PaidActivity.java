/*
 * Shows a prompt screen whose submit and close controls both log an offline event and then call
 * callback2GameExit. Its title bar carries a small text logo instead of the large one. initTitle
 * and initEvent use the view fields that initView assigns, so they need initView to have run
 * first. Each method first asks PatchProxy and returns early with its result when isSupported is
 * set. The back key is overridden to do nothing, so the screen can only be left through those two
 * controls.
 */
package com.calvalio.paid;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

@Route(path = "/gsc_paid_library/PaidActivity")
public class PaidActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public TextView submitButton;
    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    public LinearLayout smallLogoLayout;
    public TextView smallLogoText;

    @Override
    public int initLayout() {
        // When the proxy reports isSupported, its boxed Integer result is returned in place of the
        // layout id lookup below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15793, new Class[0],
                Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_paid");
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15794, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.submitButton = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gsc_paid_submit"));
        this.backButton = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_back"));
        this.closeButton = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_close"));
        this.logoImage = (ImageView) findViewById(ResourceUtil.getId(this.mContext, "iv_gs_title_logo"));
        this.smallLogoLayout = (LinearLayout) findViewById(ResourceUtil.getId(this.mContext, "ll_gs_title_logo_small"));
        this.smallLogoText = (TextView) findViewById(ResourceUtil.getId(this.mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void initTitle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15797, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // These are Android View visibility constants: 8 is GONE, 0 is VISIBLE and 4 is INVISIBLE.
        // The large logo collapses, and the back arrow keeps its space but is not shown.
        this.logoImage.setVisibility(8);
        this.smallLogoLayout.setVisibility(0);
        this.backButton.setVisibility(4);
        this.smallLogoText.setText(ResourceUtil.getStringId(this.mContext, "gsc_string_prompt"));
    }

    @Override
    public void initEvent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15795, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.closeButton.setOnClickListener(this.clickListener);
        this.submitButton.setOnClickListener(this.clickListener);
    }

    @Override
    public void onCustomClicks(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15796, new Class[]{View.class},
                Void.TYPE).isSupported) {
            return;
        }
        // Submit and close are handled the same way: both record sdk_offline and then call
        // callback2GameExit, in that order.
        if (view.getId() == ResourceUtil.getId(this.mContext, "tv_gsc_paid_submit")
                || view.getId() == ResourceUtil.getId(this.mContext, "iv_gs_title_close")) {
            UserInfoUtils.trackData("sdk_offline");
            callback2GameExit();
        }
    }

    /**
     * Because super is not called, pressing back has no effect, so the prompt cannot be dismissed
     * that way.
     */
    @Override
    public void onBackPressed() {
    }
}
