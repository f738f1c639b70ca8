package com.calvalio.base.service;

import android.content.Context;

import com.base.router.facade.template.IProvider;

/**
 * Moves accounts on this device.
 */
public interface IAccountMoveService extends IProvider {
    /** Removes the tourist account kept on this device. */
    void clearTourist(Context context);
}
