package com.calvalio.base.service;

import android.os.Bundle;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.mvp.ModelCallback;

/**
 * Premium-player contact: the contact query and the web-page events it reports.
 */
public interface IPremiumService extends IProvider {
    void contactQuery(ModelCallback<Bundle> callback);

    void sdkEvent(String eventCreate, String loadUrl, ModelCallback<Bundle> callback);
}
