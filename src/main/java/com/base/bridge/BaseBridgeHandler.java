package com.base.bridge;

/**
 * The base of the native modules the web container's JS bridge can reach; each module names
 * itself with {@link com.base.bridge.annotations.GscModule}.
 */
public abstract class BaseBridgeHandler {
}
