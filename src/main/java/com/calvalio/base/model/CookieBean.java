package com.calvalio.base.model;

import java.util.List;

/**
 * The login cookies handed to web pages: each cookie and the domains to set all of them on.
 */
public class CookieBean {
    public CookieInfo cookie_info;

    /**
     * The cookies and the domains they belong to.
     */
    public static class CookieInfo {
        public List<Cookie> cookies;
        public List<String> domains;
    }

    /**
     * One cookie: name, value, expiry in seconds since the epoch, and http_only (1 hides it from
     * scripts).
     */
    public static class Cookie {
        public String name;
        public String value;
        public long expires;
        public int http_only;
    }
}
