/*
 * Shows a picture captcha and hands the typed answer back through the shared callback. initView
 * reads the captcha model, type and source page from the intent extras and binds the views.
 * initEvent wires the clicks, tracks the page view and asks the presenter for the first picture,
 * which arrives in onImageLoaded. Submit, back and close all end in report, which fires the
 * callback with a Bundle and then finishes the screen.
 */
package com.calvalio.captcha;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.callback.CallbackManager;
import com.base.commonlib.toast.ToastUtils;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.constants.EventType;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.track.EventTracker;
import com.calvalio.base.track.TrackParamsBuilder;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.widget.GSTextView;
import com.calvalio.captcha.model.CaptchaResModel;
import com.calvalio.captcha.mvp.ImageCaptchaPresenter;
import com.calvalio.captcha.mvp.ImageCaptchaView;

import java.util.HashMap;
import java.util.Map;

/**
 * The picture captcha, for a captcha the server started with captcha_type "img": it shows the
 * picture of the captcha's image_token (a tap loads another one) and hands the typed characters
 * back to the screen that asked, like CaptchaActivity: under the key of the captcha type, as
 * Parcelable "cb_captcha" (captcha_type "img", code the typed text, ctoken the image token). Back
 * and close report no result.
 */
@Route(path = "/gsc_captcha_library/ImageCaptchaActivity")
public class ImageCaptchaActivity extends BaseActivity<ImageCaptchaPresenter> implements ImageCaptchaView {

    /**
     * Filled from the "captcha_model" extra and null without it; loadImage and submit then send an
     * empty or a null token.
     */
    public CaptchaResModel captchaModel;
    /**
     * Handed to CaptchaJsBridge.callbackKey in report to choose the callback key; null when the
     * intent carried none.
     */
    public String captchaType;
    /**
     * Used only as the "type" parameter of the page-view event in initEvent.
     */
    public String sourceFromPage;

    public ImageView backButton;
    public ImageView closeButton;
    public ImageView logoImage;
    public LinearLayout smallTitleLayout;
    public TextView smallTitleText;
    public ImageView captchaImage;
    public EditText codeInput;
    public GSTextView submitButton;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_image_captcha");
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            captchaModel = extras.getParcelable("captcha_model");
            captchaType = extras.getString("key_captcha_type");
            sourceFromPage = extras.getString("sourceFromPage");
        }
        // Ids are looked up by name through ResourceUtil, so these names must match the layout
        // gsc_activity_image_captcha.
        backButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_back"));
        closeButton = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_close"));
        logoImage = findViewById(ResourceUtil.getId(mContext, "iv_gs_title_logo"));
        smallTitleLayout = findViewById(ResourceUtil.getId(mContext, "ll_gs_title_logo_small"));
        smallTitleText = findViewById(ResourceUtil.getId(mContext, "tv_gs_title_logo_small"));
        captchaImage = findViewById(ResourceUtil.getId(mContext, "iv_gsc_captcha_img"));
        codeInput = findViewById(ResourceUtil.getId(mContext, "et_gsc_captcha_code"));
        submitButton = findViewById(ResourceUtil.getId(mContext, "tv_gsc_captcha_submit"));
        // The submit click still checks the trimmed text itself, so input made only of spaces is
        // refused with a toast.
        submitButton.attachToEditNotEmpty(codeInput);
    }

    @Override
    public void initTitle() {
        // Hides the large logo and shows the small title row, which carries the captcha title.
        logoImage.setVisibility(View.GONE);
        smallTitleLayout.setVisibility(View.VISIBLE);
        smallTitleText.setText(ResourceUtil.getStringId(mContext, "gsc_string_image_captcha"));
    }

    @Override
    public void setPresenter() {
        // The base setup runs first. The names are then set before attachView, so the presenter
        // has them as soon as it is bound.
        super.setPresenter();
        mPresenter = new ImageCaptchaPresenter();
        mPresenter.setPageName(pageName);
        mPresenter.setServiceName(serviceName);
        mPresenter.attachView(this);
    }

    @Override
    public void initEvent() {
        backButton.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
        captchaImage.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        EventTracker.track("verify", "page", EventType.VIEW,
                new TrackParamsBuilder().put("type", sourceFromPage).build());
        // loadImage calls mPresenter directly, so this depends on setPresenter having assigned it.
        loadImage();
    }

    /**
     * Loads a picture for the captcha's token.
     */
    public final void loadImage() {
        Map<String, Object> params = new HashMap<>();
        // A missing model sends an empty token, so the "token" key is still present in the
        // request.
        params.put("token", captchaModel != null ? captchaModel.image_token : "");
        mPresenter.loadImageCaptcha(params);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        // Null means the load failed. Any earlier picture stays on screen, and tapping it retries.
        if (bitmap == null) {
            ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_image_captcha_fail")));
            return;
        }
        captchaImage.setImageBitmap(bitmap);
    }

    @Override
    public void onCustomClicks(View view) {
        // Each click looks up ids by the same names that initView used.
        if (view.getId() == ResourceUtil.getId(mContext, "iv_gsc_captcha_img")) {
            loadImage();
        } else if (view.getId() == ResourceUtil.getId(mContext, "tv_gsc_captcha_submit")) {
            // Trimmed, so " ab " submits "ab" and text of only spaces counts as empty.
            String text = codeInput.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast(getString(ResourceUtil.getStringId(mContext, "gsc_string_image_captcha_input")));
                return;
            }
            CaptchaH5Model model = new CaptchaH5Model();
            model.captcha_type = "img";
            model.code = text;
            // With no model the token is null here, whereas loadImage sends an empty string.
            model.ctoken = captchaModel != null ? captchaModel.image_token : null;
            report(model);
        } else if (view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_back")
                || view.getId() == ResourceUtil.getId(mContext, "iv_gs_title_close")) {
            // Back and close both go through onBackPressed, so each reports a null result.
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // It does not call super, so the screen closes only through report, after the callback has
        // run.
        report(null);
    }

    /**
     * Puts the model, or null for a cancel, under "cb_captcha" and passes the Bundle to the
     * registered callback under the key for captchaType. It finishes the screen only after that.
     */
    private void report(CaptchaH5Model model) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("cb_captcha", model);
        CallbackManager.getInstance().getCallback().callback(CaptchaJsBridge.callbackKey(captchaType), bundle);
        finish();
    }
}
