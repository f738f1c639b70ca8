package com.calvalio.base.model;

import com.google.gson.JsonElement;

/**
 * A reply whose data is kept as parsed JSON, object or array, for the caller to read or convert
 * to its own type.
 */
public class BaseRespModel {
    public JsonElement data;
}
