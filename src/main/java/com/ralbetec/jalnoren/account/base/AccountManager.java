/*
 * Static entry point of the account SDK. It holds one instance each of the user, member,
 * account-UI, in-app-order, account and business helpers, all created when the class loads and
 * returned by the getters, so every caller shares the same objects. login is forwarded to the
 * baseservice AccountManager, and getAccountCore resolves the core component through ModuleManager
 * on each call.
 */
package com.ralbetec.jalnoren.account.base;

import com.ralbetec.jalnoren.account.base.base.BaseJalnorenAccountCore;
import com.ralbetec.jalnoren.account.base.data.AccountData;
import com.ralbetec.jalnoren.account.base.data.Business;
import com.ralbetec.jalnoren.account.base.data.InAppOrderData;
import com.ralbetec.jalnoren.account.base.data.MemberData;
import com.ralbetec.jalnoren.account.base.data.UserData;
import com.ralbetec.jalnoren.account.jalnoren.JalnorenCoreImpl;
import com.ralbetec.jalnoren.account.jalnoren.login.AccountUI;
import com.ralbetec.jalnoren.base.ModuleManager;

/**
 * 帐号 SDK 入口
 */
public class AccountManager {
    /**
     * These live for the whole process; the getters below never create new instances.
     */
    private static final UserData USER_DATA = new UserData();
    private static final MemberData MEMBER_DATA = new MemberData();
    private static final AccountUI ACCOUNT_UI = new AccountUI();
    private static final InAppOrderData IN_APP_ORDER_DATA = new InAppOrderData();
    private static final AccountData ACCOUNT_DATA = new AccountData();
    private static final Business BUSINESS = new Business();

    public static LoginBuilder login() {
        return com.ralbetec.jalnoren.baseservice.impl.AccountManager.get().login();
    }

    public static AccountUI getAccountUI() {
        return ACCOUNT_UI;
    }

    public static UserData getUserData() {
        return USER_DATA;
    }

    public static MemberData getMemberData() {
        return MEMBER_DATA;
    }

    public static AccountData getAccountData() {
        return ACCOUNT_DATA;
    }

    public static Business getBusiness() {
        return BUSINESS;
    }

    public static InAppOrderData getInAppOrderData() {
        return IN_APP_ORDER_DATA;
    }

    /**
     * 帐号核心组件, 未注册时直接用其实现
     */
    public static BaseJalnorenAccountCore getAccountCore() {
        // The lookup runs on every call, so a module registered later takes effect. If the lookup
        // yields null or an object that is not a BaseJalnorenAccountCore, instanceof is false and
        // JalnorenCoreImpl.INSTANCE is used instead.
        Object impl = ModuleManager.getModuleImpl("jalnorenAccount");
        return impl instanceof BaseJalnorenAccountCore ? (BaseJalnorenAccountCore) impl : JalnorenCoreImpl.INSTANCE;
    }
}
