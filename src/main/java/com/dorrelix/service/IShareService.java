package com.dorrelix.service;

import android.app.Activity;

import com.base.router.facade.template.IProvider;
import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.interfcace.ShareLisener;
import com.base.socializelib.share.shareparam.ShareParamImage;
import com.dorrelix.model.ShareConfig;

/**
 * Shares images to the platforms; served at "/share/share".
 */
public interface IShareService extends IProvider {

    /** The share configuration fetched last, or null while none has arrived. */
    ShareConfig getShareConfig();

    /** Shares the image of param to platform; the listener hears how it ended. */
    void share(Activity activity, SharePlatform platform, ShareParamImage param, ShareLisener listener);
}
