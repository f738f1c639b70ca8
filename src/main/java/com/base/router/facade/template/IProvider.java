package com.base.router.facade.template;

import android.content.Context;

/**
 * A service served by the router: created once, on its first navigation, and initialised then.
 */
public interface IProvider {
    void init(Context context);
}
