package com.base.jigsaw.cache;

import com.base.jigsaw.parser.PageBean;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The page descriptions known to the jigsaw pages, parsed and kept by view path.
 */
public class ViewCache {

    private static final ViewCache INSTANCE = new ViewCache();

    private final Map<String, PageBean> pages = new ConcurrentHashMap<>();

    private ViewCache() {
    }

    public static ViewCache getInstance() {
        return INSTANCE;
    }

    /**
     * Parses a page description (JSON) and keeps it under the view path; an unparsable one is
     * not kept and any page kept before under that path is dropped. Returns whether it was kept.
     */
    public boolean putViews(String viewPath, String pageJson) {
        PageBean page = null;
        try {
            page = new Gson().fromJson(pageJson, PageBean.class);
        } catch (RuntimeException e) {
            page = null;
        }
        if (page == null) {
            pages.remove(viewPath);
            return false;
        }
        pages.put(viewPath, page);
        return true;
    }

    /** The page kept under the view path, or null. */
    public PageBean getViews(String viewPath) {
        return viewPath == null ? null : pages.get(viewPath);
    }
}
