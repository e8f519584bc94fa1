package com.ralbetec.android.account.base.bean;

import com.ralbetec.jalnoren.account.core.bean.jalnoren.LoginInfoBean;

/**
 * 登录/注册/刷新返回的帐号数据, 结构同 LoginInfoBean
 */
public class UserBean extends LoginInfoBean {

}
