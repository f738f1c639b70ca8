/*
 * Holds the floating-ball configuration in three parts: ball settings with a list of modules, live
 * settings, and a list of contacts. Getters and setters only read and write the public fields,
 * with no validation or defaults, and lists are stored by reference. Each class carries a static
 * changeQuickRedirect field. Only the outer toString goes through PatchProxy; the nested classes
 * do not override toString, so they print in Object's default form.
 */
package com.calvalio.floatball.model;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.List;

public class FloatingBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until it is set; nothing here supplies a default.
     */
    public FloatConfig float_config;
    public LiveConfig live_config;
    /**
     * CustomerServiceFragment reads this list and shows nothing when it is null or empty.
     */
    public List<Contact> contacts;

    public FloatConfig getFloat_config() {
        return float_config;
    }

    public void setFloat_config(FloatConfig float_config) {
        this.float_config = float_config;
    }

    public LiveConfig getLive_config() {
        return live_config;
    }

    public void setLive_config(LiveConfig live_config) {
        this.live_config = live_config;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public static class FloatConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Stored as a raw int exactly as set; this class gives no meaning to particular values.
         */
        public int is_enable;
        public int guide_display_num;
        /**
         * May be null; each Module carries its own is_enable flag and type string.
         */
        public List<Module> modules;

        public int getIs_enable() {
            return is_enable;
        }

        public void setIs_enable(int is_enable) {
            this.is_enable = is_enable;
        }

        public int getGuide_display_num() {
            return guide_display_num;
        }

        public void setGuide_display_num(int guide_display_num) {
            this.guide_display_num = guide_display_num;
        }

        public List<Module> getModules() {
            return modules;
        }

        public void setModules(List<Module> modules) {
            this.modules = modules;
        }


    }

    public static class LiveConfig {
        public static ChangeQuickRedirect changeQuickRedirect;

        public int is_enable;
        /**
         * Kept as a string even though it is named as an id, so no numeric parsing happens here.
         */
        public String area_id;
        public String bili_app_download_url;
        public int guide_display_num;

        public int getIs_enable() {
            return is_enable;
        }

        public void setIs_enable(int is_enable) {
            this.is_enable = is_enable;
        }

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getBili_app_download_url() {
            return bili_app_download_url;
        }

        public void setBili_app_download_url(String bili_app_download_url) {
            this.bili_app_download_url = bili_app_download_url;
        }

        public int getGuide_display_num() {
            return guide_display_num;
        }

        public void setGuide_display_num(int guide_display_num) {
            this.guide_display_num = guide_display_num;
        }
    }

    public static class Module {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Per-module int flag, stored exactly as set.
         */
        public int is_enable;
        public String type;

        public int getIs_enable() {
            return is_enable;
        }

        public void setIs_enable(int is_enable) {
            this.is_enable = is_enable;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class Contact {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Shown as the list row title; the adapter trims it, so it must not be null when rows are
         * bound.
         */
        public String name;
        /**
         * Shown in the row's middle view; the adapter treats it as empty after trimming to decide
         * whether the title is vertically centred.
         */
        public String remark;
        /**
         * Shown in the row's number view; the adapter also trims this, so it must be non-null.
         */
        public String content;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[0], this, changeQuickRedirect,
                false, 15142, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Nested values are concatenated through their own toString, so a null field prints as
        // "null".
        return "FloatingBean{" +
                "float_config=" + float_config +
                ", live_config=" + live_config +
                ", contacts=" + contacts +
                '}';
    }
}
