package com.base.jigsaw.parser;

import java.util.List;
import java.util.Map;

/**
 * A page description: its id, size, options, the data reported when it loads, and its components.
 */
public class PageBean {

    private String id;
    private AttrBean attr;
    private OptionBean option;
    private Map<String, String> trackData;
    private List<ComponentBean> children;

    public String getId() {
        return id;
    }

    public AttrBean getAttr() {
        return attr == null ? new AttrBean() : attr;
    }

    public OptionBean getOption() {
        return option == null ? new OptionBean() : option;
    }

    public Map<String, String> getTrackData() {
        return trackData;
    }

    public List<ComponentBean> getChildren() {
        return children;
    }
}
