package com.calvalio.base.model;

/**
 * The reply that carries the login cookies.
 */
public class CookieBeanResp extends BaseResModel {
    public CookieBean data;

    public CookieBean getData() {
        return data;
    }
}
