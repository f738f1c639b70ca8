package com.base.jigsaw.parser;

import java.util.List;

/**
 * One component of a page description: its id, its component name ("view", "text", "image",
 * "button", "gsText" or "layout"), attributes, options and, for a layout, its children.
 */
public class ComponentBean {

    private String id;
    private String componentName;
    private AttrBean attr;
    private OptionBean option;
    private List<ComponentBean> children;

    public String getId() {
        return id;
    }

    public String getComponentName() {
        return componentName;
    }

    public AttrBean getAttr() {
        return attr == null ? new AttrBean() : attr;
    }

    public OptionBean getOption() {
        return option == null ? new OptionBean() : option;
    }

    public List<ComponentBean> getChildren() {
        return children;
    }
}
