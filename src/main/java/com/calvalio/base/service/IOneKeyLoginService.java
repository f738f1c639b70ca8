package com.calvalio.base.service;

import android.content.Context;

import com.base.router.facade.template.IProvider;

/**
 * Carrier one-key sign-in: set up from the config, whether its entry may be shown, opening it.
 */
public interface IOneKeyLoginService extends IProvider {
    /** Sets the carriers up from the config; false when one-key sign-in is off or unavailable. */
    boolean initOneKeyLogin(Context context);

    /** Whether the one-key entry may be shown now. */
    boolean validShowOneKeyLogin(Context context);

    void toOneKeyActivity(Context context);

    /** Whether the one-key page shows its switch-to-another-way button. */
    boolean enableShowChangeBtn();

    /** Makes this service the carrier SDK's source of config and tracking. */
    void registerTrack();
}
