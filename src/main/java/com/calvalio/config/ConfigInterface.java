/*
 * Implements IConfigService by forwarding every call to static methods of ConfigPresenter, and
 * keeps no state of its own. Each method first offers its arguments to PatchProxy.proxy and skips
 * its body when the result isSupported. Boolean arguments are handed to PatchProxy boxed as a Byte
 * of 1 or 0.
 */
package com.calvalio.config;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.router.facade.annotation.Route;
import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.service.IConfigService;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;
import com.calvalio.config.interfaces.ConfigPresenter;

/**
 * 配置接口
 */
@Route(path = "/gsc_config_library/ConfigInterface")
public class ConfigInterface implements IConfigService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Nothing is set up here, and the context is not kept.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Behaves the same as calling doGetConfig(InCallback) with a null callback.
     */
    @Override
    public void doGetConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14898, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ConfigPresenter.fetchConfig(null);
    }

    @Override // com.calvalio.base.service.IConfigService
    public String doGetRouteConfig(boolean shouldCreateIfNull) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(shouldCreateIfNull ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14897, new Class[]{Boolean.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return ConfigPresenter.getRouteConfig(shouldCreateIfNull);
    }

    @Override
    public void doGetCDN() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ConfigPresenter.fetchCdn();
    }

    @Override // com.calvalio.base.service.IConfigService
    public void doGetConfig(InCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 14899, new Class[]{InCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfigPresenter.fetchConfig(callback);
    }

    @Override // com.calvalio.base.service.IConfigService
    public void doGetCDN(boolean isCreateQuickLogin, InCallback callback) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCreateQuickLogin ? (byte) 1 : 0), callback}, this, changeQuickRedirect, false, 14901, new Class[]{Boolean.TYPE, InCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfigPresenter.fetchCdn(isCreateQuickLogin, callback);
    }

    @Override // com.calvalio.base.service.IConfigService
    public void doGetCDN(InCallback callback, InCallback extraCallback) {
        if (PatchProxy.proxy(new Object[]{callback, extraCallback}, this, changeQuickRedirect, false, 14902, new Class[]{InCallback.class, InCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ConfigPresenter.fetchCdn(callback, extraCallback);
    }
}
