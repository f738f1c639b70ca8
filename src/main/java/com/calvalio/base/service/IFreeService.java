package com.calvalio.base.service;

import com.base.router.facade.template.IProvider;
import com.calvalio.base.interfaces.InCallback;

/**
 * Free (carrier-paid) data for a game's download.
 */
public interface IFreeService extends IProvider {
    /** Asks for the free-data address of gameUrl and hands the reply to callback. */
    void getFree(String gameUrl, String gameId, String gameKey, InCallback callback);
}
