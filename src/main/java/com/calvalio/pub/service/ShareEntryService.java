package com.calvalio.pub.service;

import android.app.Activity;

import com.base.router.facade.template.IProvider;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareParamImage;

/**
 * Shares an image for the game: lets the player choose the platform, then shares to it. The
 * module that serves it is registered with the router, which finds it by this type.
 */
public interface ShareEntryService extends IProvider {

    void share(Activity activity, ShareParamImage param, ShareLisener listener);
}
