/*
 * Exposes the free-flow URL lookup as an IFreeService. init does nothing, and getFree hands off to
 * FreeHelper.requestFreeUrl, which starts a new thread, so the callback arrives off the caller's
 * thread.
 */
package com.calvalio.free;

import android.content.Context;

import com.calvalio.base.interfaces.InCallback;
import com.calvalio.base.service.IFreeService;
import com.calvalio.free.interfaces.FreeHelper;

public class FreeInterface implements IFreeService {

    @Override
    public void init(Context context) {

    }

    @Override
    public void getFree(final String gameUrl, final String mGameId, final String gameKey, final InCallback callback) {
        FreeHelper.requestFreeUrl(gameUrl,mGameId,gameKey,callback);
    }
}
