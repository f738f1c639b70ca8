package com.base.commonlib.device;

/**
 * How a DeviceUtil getter obtains its value: CACHE prefers the value kept in memory or in
 * preferences, RUN_TIME reads the live source once per process, REAL_TIME reads the live source on
 * every call.
 */
public enum ValueType {
    CACHE,
    RUN_TIME,
    REAL_TIME
}
