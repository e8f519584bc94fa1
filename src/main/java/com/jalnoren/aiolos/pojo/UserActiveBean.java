/*
 * Plain holder for one session's row. ActiveDataStore.queryUnreported fills it from the matching
 * columns, and ActiveDataStore's write stores it back.
 */
package com.jalnoren.aiolos.pojo;

/**
 * 一个会话的前台时长
 */
public class UserActiveBean {
    private String SessionID;
    private long CreateDate;
    /**
     * 0 为插入新数据, 1 为更新数据
     */
    private int IsUpdate;
    /**
     * 最近一次在前台的秒数
     */
    private Long Seconds = 0L;
    /**
     * 本会话在前台的总秒数
     */
    private long TotalSeconds;

    public String getSessionID() {
        return SessionID;
    }

    public void setSessionID(String sessionID) {
        SessionID = sessionID;
    }

    public long getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(long createDate) {
        CreateDate = createDate;
    }

    public int getIsUpdate() {
        return IsUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        IsUpdate = isUpdate;
    }

    public Long getSeconds() {
        return Seconds;
    }

    /**
     * Seconds is a boxed Long that starts at 0. A null passed here stays null and does not become
     * 0.
     */
    public void setSeconds(Long seconds) {
        Seconds = seconds;
    }

    public long getTotalSeconds() {
        return TotalSeconds;
    }

    public void setTotalSeconds(long totalSeconds) {
        TotalSeconds = totalSeconds;
    }

    @Override
    public String toString() {
        // Leaves out CreateDate, so two beans that differ only in creation time print the same.
        return "UserActiveBean{SessionID=" + SessionID + ", IsUpdate=" + IsUpdate + ", Seconds=" + Seconds
                + ", TotalSeconds=" + TotalSeconds + "}";
    }
}
