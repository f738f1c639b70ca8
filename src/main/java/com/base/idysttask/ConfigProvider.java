package com.base.idysttask;

/**
 * The switches that the reporting wrapper asks before it reports.
 */
public interface ConfigProvider {
    /**
     * Whether reporting is on at all.
     */
    boolean enable();

    /**
     * Whether payments are reported.
     */
    boolean enablePay();
}
