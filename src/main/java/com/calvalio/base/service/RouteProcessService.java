package com.calvalio.base.service;

import android.os.Bundle;

import com.base.router.facade.template.IProvider;

/**
 * A flow of screens (sign-in, closing an account, anti-addiction ...) that its screens report
 * back to when they end it.
 */
public interface RouteProcessService extends IProvider {
    /** The flow reached its end. */
    void notifyFinish();

    /** The flow reached its end with a result. */
    void notifyFinish(Bundle result);

    /** The player gave the flow up. */
    void notifyCancel();

    /** The flow stopped before its end and goes another way. */
    void notifyInterrupt();
}
