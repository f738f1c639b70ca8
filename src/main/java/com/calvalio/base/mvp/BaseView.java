package com.calvalio.base.mvp;

import android.content.Context;

/**
 * What every screen driven by a BasePresenter offers it.
 */
public interface BaseView {

    Context getContext();

    /**
     * Shows the screen's progress dialog while a request runs.
     */
    void showDialog();

    void hideDialog();
}
