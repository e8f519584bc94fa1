/*
 * Read-only contact entry with ident, name and image strings; ContactApi.getContactList returns a
 * list of these.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 联系方式(二维码)
 */
public class ContactBean {
    private String ident;
    private String name;
    private String image;

    public String getIdent() {
        return ident;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
