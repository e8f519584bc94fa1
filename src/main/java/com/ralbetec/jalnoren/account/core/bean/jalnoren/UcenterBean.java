/*
 * Plain holder of a user-center account id and an integer gold count.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren;

/**
 * 用户中心信息
 */
public class UcenterBean {
    public String account_id;
    public int gold;
}
