/*
 * Holds one login response. No field has an initializer, so objects and lists start null and
 * independent starts false.
 */
package com.ralbetec.jalnoren.account.core.bean.jalnoren;

import java.util.List;

/**
 * 登录结果
 */
public class LoginInfoBean {
    public UserInfoBean userInfo;
    public BabyInfoBean babyInfo;
    public UcenterBean uCenter;
    public List<ThirdBindInfoBean> thirdBindList;
    public List<InAppOrderBean> inApp;
    public boolean independent;
}
