/*
 * Shows a modal consent prompt with agree and disagree buttons and a linked notice, sizing its
 * panel for the current orientation. Tapping a link in the notice calls checked, which picks a URL
 * from SdkConfig and opens it in a routed web dialog. Either button finishes the activity, clears
 * the stored agreement state and reports "1" or "0" under the key "cb_web" to the global callback.
 * If the activity is destroyed without finish() having been called, onDestroy stores agreement
 * state "5" instead.
 */
package com.calvalio.wiki_game;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.commonlib.callback.CallbackManager;
import com.base.router.launcher.Router;
import com.calvalio.base.BaseActivity;
import com.calvalio.base.SdkConfig;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.TagUtils;
import com.calvalio.base.widget.GSCheckTextView;

public class WikiGameTipActivity extends BaseActivity implements GSCheckTextView.OnCheckedListen {
    public LinearLayout tipLayout;
    public GSWikiGameTextView gameTextView;
    public TextView agreeView;
    public TextView disagreeView;
    /**
     * Set to false in finish(). This tells onDestroy whether the activity was closed through a
     * button or destroyed some other way.
     */
    public boolean saveOnDestroy = true;

    @Override
    public int initLayout() {
        return ResourceUtil.getLayoutId(mContext, "gsc_activity_wiki_game_tip");
    }

    @Override
    public void initView() {
        tipLayout = (LinearLayout) findViewById(ResourceUtil.getId(mContext, "ll_gsc_wiki_game"));
        gameTextView = (GSWikiGameTextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_wiki_game"));
        agreeView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_agreement"));
        disagreeView = (TextView) findViewById(ResourceUtil.getId(mContext, "tv_gsc_no_agreement"));
    }

    @Override
    public void initTitle() {
    }

    @Override
    public void initEvent() {
        agreeView.setOnClickListener(clickListener);
        disagreeView.setOnClickListener(clickListener);
        // Registers this activity so that link indexes 1 to 4 from the text view arrive in
        // checked.
        gameTextView.setOnCheckedListen(this);
        // Applies the orientation-based size once at startup. onConfigurationChanged applies it
        // again later.
        initData();
    }

    public final void initData() {
        setLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setLayout();
    }

    /**
     * The panel is 480×320 dp in landscape and 320×480 dp in portrait. Other orientation values
     * leave the size unchanged.
     */
    public final void setLayout() {
        try {
            int orientation = getResources().getConfiguration().orientation;
            // Any failure here, such as the parent not providing FrameLayout params, is swallowed
            // by the catch below and leaves the layout unchanged.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipLayout.getLayoutParams();
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The dp value is multiplied by the display density. For example, at density 2.0,
                // 480dp gives 960px and 320dp gives 640px.
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480f, getResources().getDisplayMetrics());
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, getResources().getDisplayMetrics());
                tipLayout.setLayoutParams(layoutParams);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 480f, getResources().getDisplayMetrics());
                layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, getResources().getDisplayMetrics());
                tipLayout.setLayoutParams(layoutParams);
            }
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onCustomClicks(View v) {
        // finish() runs first and clears saveOnDestroy. As a result, a button press never triggers
        // the "5" state save in onDestroy.
        finish();
        if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_agreement")) {
            // Both branches clear the agreement state and then report the choice. Only the
            // "bundle_value" differs: "1" for agree and "0" for disagree.
            TagUtils.clearAgreementState();
            Bundle bundle = new Bundle();
            bundle.putString("bundle_value", "1");
            CallbackManager.getInstance().getCallback().callback("cb_web", bundle);
        } else if (v.getId() == ResourceUtil.getId(mContext, "tv_gsc_no_agreement")) {
            TagUtils.clearAgreementState();
            Bundle bundle = new Bundle();
            bundle.putString("bundle_value", "0");
            CallbackManager.getInstance().getCallback().callback("cb_web", bundle);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The flag changes after super.finish(). This is still in time because onDestroy runs
        // later, after the activity has actually finished.
        saveOnDestroy = false;
    }

    @Override
    public void onDestroy() {
        if (saveOnDestroy) {
            TagUtils.saveAgreementStateNew(String.valueOf(5));
        }
        super.onDestroy();
    }

    /**
     * Back is consumed so the prompt cannot be dismissed without choosing one of the two buttons.
     */
    @Override
    public void onBackPressed() {
        // Back press is ignored
    }


    public final void openWebPage(String url) {
        // The route's result is cast to the framework DialogFragment, which is why it is shown
        // with getFragmentManager rather than a support manager.
        DialogFragment fragment = (DialogFragment) Router.getInstance()
                .build("/gsc_web/ContainerFragment")
                .withString("url", url)
                .withString("auto_params", String.valueOf(true))
                .withString("enable_close", String.valueOf(true))
                .withString("toolbar", String.valueOf(true))
                .withString("web_size", "1")
                .withString("container_input_method_ifx", "false")
                .navigation();
        fragment.show(getFragmentManager(), "WebContainerFragment");
    }

    @Override
    public void checked(int position) {
        // Indexes 1 and 3 both open the privacy policy URL, because both of those links lead to
        // the same policy. Index 2 opens the user agreement and index 4 the game center agreement.
        String url = "";
        switch (position) {
            case 1:
            case 3:
                url = SdkConfig.getInstance().getPrivacyPolicyUrl();
                break;
            case 2:
                url = SdkConfig.getInstance().getUserAgreementUrl();
                break;
            case 4:
                url = SdkConfig.getInstance().getGameCenterAgreementUrl();
                break;
            case 5:
                url = SdkConfig.getInstance().getOtherAgreementUrl();
                break;
            // Any unrecognised index returns before openWebPage, so no web dialog is shown.
            default:
                return;
        }
        openWebPage(url);

    }
}
