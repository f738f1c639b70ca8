/*
 * Shows a bubble dialog whose top position comes from the injected marginT. Tapping the root,
 * pressing back, or a 3-second timer dismisses it. Call order matters: onCreate injects marginT,
 * initFragmentView sets bubbleView, and onViewCreated then positions the bubble and starts the
 * timer. handler, runnable and autoDismissPaused are shared by onViewCreated, onPause and
 * onResume, so a pause cancels the pending dismiss and a resume restarts it. A tracking event is
 * sent each time the view is created.
 */
package com.calvalio.floatball.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.base.router.facade.annotation.Route;
import com.base.router.launcher.Router;
import com.calvalio.base.utils.DensityUtil;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.BaseDialogFragment;
import com.calvalio.floatball.widget.BubbleRelativeLayout;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/gsc_float_ball_library/FloatingFoundFragment")
public class FloatingFoundFragment extends BaseDialogFragment {

    /**
     * Top margin taken from the argument key_floating_margin_top during injection in onCreate; it
     * is treated as pixels and is 0 when the key is missing.
     */
    public int marginT;

    public BubbleRelativeLayout bubbleView;

    public Handler handler;
    public Runnable runnable;

    /**
     * Set only when onPause really cancelled a pending dismiss, so onResume restarts the timer
     * only in that case.
     */
    private boolean autoDismissPaused;

    public static final String TAG = "FloatingFoundFragment";

    @Override
    public View getRootView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View code = paramLayoutInflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_floating_found_layout"), paramViewGroup, false);
        return code;
    }

    @Override
    public void initFragmentView() {
        bubbleView = (BubbleRelativeLayout) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(),"bubble"));

        // A tap anywhere on the root closes the dialog; the state-loss variant avoids an exception
        // if the host state was already saved.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onKeyBackEvent() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills marginT from the arguments and must run before onViewCreated reads it in
        // initMenuLayoutParams.
        Router.getInstance().inject(this);

        super.setNeedDissmissOnStop(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Depends on bubbleView already being set by initFragmentView, because getLayoutParams is
        // called on it directly.
        initMenuLayoutParams();

        initHandler();
    }

    @Override
    public void onPause() {
        // Cancels the pending auto-dismiss so it cannot fire while the fragment is paused.
        if(handler != null && runnable != null){
            handler.removeCallbacks(runnable);
            autoDismissPaused = true;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (autoDismissPaused && handler != null && runnable != null) {
            autoDismissPaused = false;
            // Restarts a full 3000 ms delay rather than the time that was left before the pause.
            handler.postDelayed(runnable, 3000);
        }
    }

    private void initHandler() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        };
        // The dialog closes by itself 3000 ms after the view is created unless it is paused first.
        handler.postDelayed(runnable, 3000);

        trackData();
    }

    private void trackData() {
        Map<String, String> map = new HashMap<>();
        map.put("position", "floating_found_activity");
        map.put("message", "floating_found_activity");
        map.put("result", "1");
        UserInfoUtils.trackData("gsc_float_ball_library", "floating",
                "floating", false, map);
    }

    private void initMenuLayoutParams() {
        Context context = getActivity().getApplicationContext();
        int menuMarginLeft = DensityUtil.dip2px(context, 38);
        DensityUtil.dip2px(context, 35);

        int extraSpaceHeight = DensityUtil.dip2px(context, 5);
        // Example: at density 3, with dip2px scaling by density, 5 dp gives 15 px, so marginT 200
        // yields a top margin of 185 and the left margin is 38 dp, or 114 px.
        int menuMarginTop = marginT - extraSpaceHeight;

        // The cast requires the bubble's parent to be a FrameLayout; setLayoutParams then applies
        // the changed margins.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bubbleView.getLayoutParams();

        lp.leftMargin = menuMarginLeft;
        lp.topMargin = menuMarginTop;

        bubbleView.setLayoutParams(lp);
    }
}
