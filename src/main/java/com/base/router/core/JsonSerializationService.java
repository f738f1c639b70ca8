/*
 * A serialization provider whose init does nothing; Router registers it when constructed, before
 * any init call.
 */
package com.base.router.core;

import android.content.Context;

import com.base.router.facade.annotation.Route;
import com.base.router.facade.service.SerializationService;

/**
 * The router's own SerializationService.
 */
@Route(path = "/router/service/serialization")
public class JsonSerializationService implements SerializationService {
    @Override
    public void init(Context context) {
    }
}
