package com.calvalio.floatball;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.router.launcher.Router;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.base.utils.UserInfoUtils;
import com.calvalio.floatball.api.IFloatingService;

import java.util.HashMap;

/**
 * The base of the SDK's dialog screens. Its route arguments are injected in onCreate; the screen
 * gives its view in getRootView, which is kept in rootView before initFragmentView finds the
 * views in it. The back key goes to onKeyBackEvent instead of closing the dialog.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** The screen's view, as given by getRootView (or set again by the screen, e.g. on rotation). */
    public View rootView;

    private boolean needDismissOnStop;
    private boolean needAttachBall;

    /**
     * Inflates the screen's view.
     */
    public abstract View getRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Finds the views of rootView and sets them up.
     */
    public abstract void initFragmentView();

    /**
     * What the back key does while the dialog shows.
     */
    public abstract void onKeyBackEvent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, ResourceUtil.getStyleId(getActivity(), "gsc_dialog"));
        Router.getInstance().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onKeyBackEvent();
                }
                return true;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = getRootView(inflater, container, savedInstanceState);
        initFragmentView();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (needDismissOnStop) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Whether the dialog closes when the screen under it stops, e.g. when the game goes to the
     * background.
     */
    public void setNeedDissmissOnStop(boolean needDismissOnStop) {
        this.needDismissOnStop = needDismissOnStop;
    }

    /**
     * Whether the float ball, which a dialog opened from it leaves hidden, shows again when this
     * dialog goes.
     */
    public void setNeedAttchBall(boolean needAttachBall) {
        this.needAttachBall = needAttachBall;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (needAttachBall) {
            IFloatingService ball = Router.getInstance().navigation(IFloatingService.class);
            if (ball != null) {
                ball.switchBallVisibility(true, false);
            }
        }
    }

    /**
     * The context to inflate the screen's views with: the dialog's, which carries its theme, or
     * the activity's before the dialog exists.
     */
    public Context getSkinContext() {
        Dialog dialog = getDialog();
        return dialog != null ? dialog.getContext() : getActivity();
    }

    /**
     * Tracks a click (flag true) or a page view of the screen; see UserInfoUtils.trackData.
     *
     * @param lib  the library the screen belongs to, e.g. "briviza_library"
     * @param type the event type; the log service is sent "3", the one every screen gives
     */
    public void trackData(String lib, String page, String name, boolean flag, String type) {
        UserInfoUtils.trackData(name, page, lib, flag, new HashMap<String, String>());
    }
}
