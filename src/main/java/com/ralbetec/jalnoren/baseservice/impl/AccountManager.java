/*
 * Static access point to the account component. get asks the single instance's template getImpl
 * for the implementation. The two overrides provide the template's key, AccountConfig.MODULE_NAME,
 * and its default, AccountImpl.INSTANCE.
 */
package com.ralbetec.jalnoren.baseservice.impl;

import com.ralbetec.jalnoren.account.base.base.BaseAccount;
import com.ralbetec.jalnoren.account.core.AccountConfig;
import com.ralbetec.jalnoren.account.core.AccountImpl;
import com.ralbetec.jalnoren.baseservice.template.BaseManagerTemplate;

/**
 * 帐号管理组件的入口
 */
public class AccountManager extends BaseManagerTemplate<BaseAccount> {
    private static final AccountManager INSTANCE = new AccountManager();

    public static BaseAccount get() {
        return INSTANCE.getImpl();
    }

    @Override
    public BaseAccount getDefaultModule() {
        return AccountImpl.INSTANCE;
    }

    @Override
    public String getModuleName() {
        return AccountConfig.MODULE_NAME;
    }
}
