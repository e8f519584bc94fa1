/*
 * Read-only parent mailbox message: every field is private and has a getter but no setter.
 */
package com.jalnoren.plugin.parentcenter.bean;

/**
 * 家长信箱邮件
 */
public class MailBean {
    private String id;
    private String openType;
    /** 1: 仅开发者用户 2: 仅非开发者用户 */
    private int userType;
    private String title;
    /** 开始时间, 单位秒 */
    private long startTime;
    private boolean isHaveRead;

    public String getId() {
        return id;
    }

    public String getOpenType() {
        return openType;
    }

    public int getUserType() {
        return userType;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        // The value is in seconds, so multiply by 1000 before comparing it with
        // System.currentTimeMillis().
        return startTime;
    }

    /**
     * Defaults to false, so a message counts as unread unless the field was set.
     */
    public boolean isHaveRead() {
        return isHaveRead;
    }
}
