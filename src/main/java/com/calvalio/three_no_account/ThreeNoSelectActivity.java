/*
 * Shows a page that offers to bind a phone number to the account. It leaves two ways out: the
 * phone link and the close button. The phone link records a "bind_phone" click event and then
 * routes to ThreeNoPhoneActivity. It passes along the UserInfoModel that the Router companion
 * injected from the "model" intent extra. The close button hands control back to the game through
 * callback2GameClose. The title bar hides the logo and the back arrow, and onBackPressed ignores
 * the system back key, so the user cannot back out of this page.
 */
package com.calvalio.three_no_account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.router.facade.annotation.Autowired;
import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.UserInfoModel;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.utils.ResourceUtil;

@Route(path = "/gsc_three_no_account_library/ThreeNoSelectActivity")
public class ThreeNoSelectActivity extends BaseActivity {
    /**
     * Filled by the companion's inject from the "model" extra and forwarded as is to the phone
     * page; a missing extra leaves it null.
     */
    @Autowired
    UserInfoModel model;

    private TextView phoneLinkView;
    private ImageView backButton, closeButton, logoView;
    private TextView titleText;
    private LinearLayout titleLayout;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_three_no_select");
    }

    @Override
    public void initView() {
        phoneLinkView = findViewById(ResourceUtil.getId(mContext, "tv_gsc_through_safe_phone"));
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoView = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));

        titleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        titleText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
    }

    @Override
    public void onCustomClicks(View v) {
        // Ids are resolved by resource name at click time, so these names must match those used in
        // initView for the branches to fire.
        if (v.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            callback2GameClose();
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_through_safe_phone")) {
            EventTracker.track("triple_no", "bind_phone", EventType.CLICK, null);
            Router.getInstance().build("/gsc_three_no_account_library/ThreeNoPhoneActivity")
                    .withParcelable("model", model)
                    .navigation(ThreeNoSelectActivity.this);
        }
    }

    @Override
    public void initEvent() {
        // Only these two views get the shared listener; the back arrow has none and is made
        // invisible in initTitle.
        phoneLinkView.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    public void initTitle() {
        // INVISIBLE keeps the arrow's space in the title bar, so the layout does not shift, while
        // the logo is removed with GONE.
        backButton.setVisibility(View.INVISIBLE);
        logoView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.VISIBLE);
        titleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_safe_bind"));
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this page.
    }
}
