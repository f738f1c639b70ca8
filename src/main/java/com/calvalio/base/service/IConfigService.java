package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.interfaces.InCallback;

/**
 * Fetches the SDK config and the hot config from the CDN, and gives the sign-in route config.
 */
public interface IConfigService extends IProvider {
    void doGetConfig();

    void doGetConfig(InCallback callback);

    /** The sign-in route config; with shouldCreateIfNull, a default one when there is none. */
    String doGetRouteConfig(boolean shouldCreateIfNull);

    void doGetCDN();

    void doGetCDN(boolean isCreateQuickLogin, InCallback callback);

    void doGetCDN(InCallback callback, InCallback extraCallback);
}
