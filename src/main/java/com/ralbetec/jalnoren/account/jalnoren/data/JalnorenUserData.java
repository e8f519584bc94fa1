/*
 * Login state has no flag of its own: it is true exactly when the repository holds user info.
 */
package com.ralbetec.jalnoren.account.jalnoren.data;

import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;

/**
 * 当前用户数据
 */
public class JalnorenUserData {

    public static boolean isLogin() {
        return getUserInfo() != null;
    }

    public static UserInfoBean getUserInfo() {
        return AccountRepository.INSTANCE.getUserInfo();
    }
}
