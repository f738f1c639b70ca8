package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;

/**
 * The sign-in flow, as the welcome screen asks it.
 */
public interface ILoginService extends IProvider {
    /** Whether the welcome screen is to be skipped in this sign-in. */
    boolean ignoredShowWelcome();
}
