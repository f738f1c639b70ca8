/*
 * Shows a portrait or landscape prompt dialog with the host app's icon and buttons to close or
 * confirm. While it is open it hides the floating ball when floating is enabled. Close, confirm,
 * back and onPause all run detachFragment, which shows the ball again only if the injected
 * showBallAfterFinsh is true, then dismisses. Confirm first takes the area id and download value
 * from LiveUtils.liveConfig, or else from the manager's floatingBean, and hands them to LiveUtils.
 * On rotation the layout is inflated again and rebound.
 */
package com.calvalio.floatball.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.FloatingManager;
import com.calvalio.floatball.model.FloatingBean;
import com.calvalio.floatball.openlive.LiveUtils;

@Route(path = "/gsc_float_ball_library/FloatingOpenLiveFragment")
public class FloatingOpenLiveFragment extends BaseDialogFragment {

    public View imgClose;
    public View layoutEnsure;
    public ImageView imgIcon1;
    public ImageView imgIcon2;


    /**
     * The host activity, saved at inflation, supplies the package manager and is passed to
     * LiveUtils.
     */
    public Context mContext;

    //直播结束后是否需要悬浮球
    public boolean showBallAfterFinsh;

    public static final String TAG = "FloatingOpenLiveFragment";

    @Override
    public View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Orientation is read once here; later rotations are handled in onConfigurationChanged.
        // Inflating with a null parent ignores the layout_ attributes of the layout root.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_floating_openlive_layout_land"), null);
        } else {
            return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_floating_openlive_layout_port"), null);
        }
    }

    @Override
    public void initFragmentView() {

        imgClose = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "img_close"));
        layoutEnsure = rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "layout_ensure"));
        imgIcon1 = (ImageView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "img_icon1"));
        imgIcon2 = (ImageView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(), "img_icon2"));

        // Both image views show the host application's own icon.
        imgIcon1.setImageDrawable(mContext.getPackageManager().getApplicationIcon(mContext.getApplicationInfo()));
        imgIcon2.setImageDrawable(mContext.getPackageManager().getApplicationIcon(mContext.getApplicationInfo()));

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detachFragment();
            }
        });

        layoutEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm runs the check first and then the same teardown as the close button.
                checkBiliApp();
                detachFragment();
            }
        });

        // Runs on every bind, including rebinding after rotation, so the ball is hidden again each
        // time.
        if (FloatingManager.enableFloating) {
            FloatingManager.get().setBallVisibility(false, true);
        }
    }

    private void checkBiliApp() {
        String areaId = "";
        String schema = "";
        FloatingBean.LiveConfig liveConfig = LiveUtils.liveConfig;
        // The config cached in LiveUtils wins over the manager's bean; if neither exists, both
        // values stay empty strings.
        if (liveConfig != null) {
            areaId = liveConfig.getArea_id();
            schema = liveConfig.getBili_app_download_url();
        } else if (FloatingManager.get().floatingBean != null) {
            areaId = FloatingManager.get().floatingBean.getLive_config().getArea_id();
            schema = FloatingManager.get().floatingBean.getLive_config().getBili_app_download_url();
        }

        LiveUtils.checkBiliAppAndDownLoad(mContext, areaId, schema);
    }

    public void detachFragment() {
        // 表明只有一在条件下才会在直播结束后继续显示悬浮球
        if (FloatingManager.enableFloating) {
            FloatingManager.get().setBallVisibility(showBallAfterFinsh, false);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The old view references are gone once the layout is inflated again, so the content
            // is replaced and initFragmentView rebinds views and listeners.
            rootView = LayoutInflater.from(getSkinContext()).inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_floating_openlive_layout_land"), null);
        } else {
            rootView = LayoutInflater.from(getSkinContext()).inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_floating_openlive_layout_port"), null);
        }
        getDialog().setContentView(rootView);
        initFragmentView();
        if (FloatingManager.enableFloating) {
            // Runs after initFragmentView has hidden the ball again, so the manager picks up the
            // new rotation.
            FloatingManager.get().setCurrentRotation();
        }
    }

    @Override
    public void onKeyBackEvent() {
        detachFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills showBallAfterFinsh before any path into detachFragment can read it.
        Router.getInstance().inject(this);

        super.setNeedDissmissOnStop(true);
    }

    @Override
    public void onPause() {
        // Losing the foreground ends the prompt: the ball is set from the flag and the dialog is
        // dismissed before the base onPause runs.
        detachFragment();
        super.onPause();
    }
}
