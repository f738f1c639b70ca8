/*
 * Shows a dialog holding one image, binds that image in initFragmentView, and animates it in
 * onViewCreated. After a 500 ms start offset the image swings to -20 degrees around its centre
 * with a bounce and repeats once. When the animation ends the dialog closes itself. Pressing back
 * closes it earlier.
 */
package com.calvalio.floatball.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.floatball.BaseDialogFragment;

public class FloatingGestureFragment extends BaseDialogFragment {

    public ImageView img;

    public static final String TAG = "FloatingGestureFragment";

    @Override
    public View getRootView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        super.setNeedDissmissOnStop(true);
        View code = paramLayoutInflater.inflate(ResourceUtil.getLayoutId(getActivity(), "gsc_floating_gesture_layout"), paramViewGroup, false);
        return code;
    }

    @Override
    public void initFragmentView() {
        img = (ImageView) rootView.findViewById(ResourceUtil.getId(getDialog().getContext(),"img"));
    }

    @Override
    public void onKeyBackEvent() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Needs img to have been bound by initFragmentView, since doAnim uses it without a check.
        doAnim();
    }

    private void detachFragment(){
        dismissAllowingStateLoss();
    }

    private void doAnim() {
        // Pivots of 0.5 relative to self rotate the image around its centre; -20 degrees turns it
        // counterclockwise.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -20f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        BounceInterpolator bounceInterpolator = new BounceInterpolator();
        rotateAnimation.setInterpolator(bounceInterpolator);
        rotateAnimation.setDuration(300);
        // A repeat count of 1 plays the 300 ms swing twice, and fillAfter keeps the final -20
        // degree pose until the dialog goes away.
        rotateAnimation.setRepeatCount(1);

        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(500);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the animation is the only automatic way this dialog closes.
                detachFragment();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        img.setAnimation(rotateAnimation);
    }

}
