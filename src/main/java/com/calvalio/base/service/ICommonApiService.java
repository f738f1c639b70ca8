package com.calvalio.base.service;

import android.content.Context;

import com.base.router.facade.template.IProvider;
import com.bsgamesdk.android.callbacklistener.CallbackListener;

import java.util.Map;

/**
 * The facade's calls that SDK screens use.
 */
public interface ICommonApiService extends IProvider {
    /** Opens url in the SDK's web container with the given extra parameters. */
    void openWebContainer(Context context, String url, boolean showTitle, Map<String, String> param,
                          boolean isCacheView, CallbackListener listener);
}
