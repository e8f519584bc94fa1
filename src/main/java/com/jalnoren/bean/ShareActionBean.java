/*
 * A read-only share action filled by Gson from web data: the target platform, the action, and
 * whether the share began in JavaScript.
 */
package com.jalnoren.bean;

/**
 * 网页分享动作 (Gson)
 */
public class ShareActionBean {
    private String platform;
    private String action;
    private boolean shareFromJs;

    public String getPlatform() {
        return platform;
    }

    public String getAction() {
        return action;
    }

    public boolean isShareFromJs() {
        return shareFromJs;
    }
}
