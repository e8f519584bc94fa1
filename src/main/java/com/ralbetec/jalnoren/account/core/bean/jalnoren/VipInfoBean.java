/*
 * isOverdue scales end_time from seconds to milliseconds. end_time 0 counts as overdue, while a
 * value equal to the current millisecond does not.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren;

/**
 * 会员信息, vip_type "0" 超级会员 "1" 普通会员, 时间单位秒
 */
public class VipInfoBean {
    public String vip_type = "";
    public String vip_name;
    public long start_time;
    public long end_time;

    public boolean isOverdue() {
        return end_time * 1000 < System.currentTimeMillis();
    }
}
