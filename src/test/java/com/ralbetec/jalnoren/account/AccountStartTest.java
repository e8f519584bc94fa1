/*
 * Checks that the account plugin registers its three modules and that the stored user survives a
 * reload. initUserData reads the persisted user back after the in-memory one is dropped. autoLogin
 * then refreshes that user from the server, or logs the user out when the server's sign differs.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.core.manager.JalnorenAccountManager;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;
import com.ralbetec.jalnoren.base.ModuleManager;

import org.junit.Test;

/**
 * Job 1: the account plugin starts the SDK; the stored user is loaded again and refreshed by auto login.
 */
public class AccountStartTest extends AccountTestBase {

    @Test
    public void pluginRegistersModulesAndStoredUserComesBack() throws Exception {
        assertTrue(ModuleManager.contains("Account"));
        assertTrue(ModuleManager.contains("jalnorenAccount"));
        assertTrue(ModuleManager.contains("SDK_AccountManager"));

        register("13800000020", "pw");
        serverUser("13800000020").put("nick_name", "Kiki");
        // Dropping the in-memory user forces initUserData to rebuild it from storage, which the
        // phone check proves.
        AccountRepository.INSTANCE.setUserInfo(null);
        JalnorenAccountManager.get().initUserData();
        assertEquals("13800000020", AccountManager.getUserData().getPhone());
        JalnorenAccountManager.get().autoLogin();
        await(() -> "Kiki".equals(AccountManager.getUserData().getNickName()));
    }

    @Test
    public void autoLoginWithStaleSignDropsLocalLogin() throws Exception {
        register("13800000021", "pw");
        // Changing the server's sign makes the local one stale, and autoLogin treats that as a
        // logout.
        serverUser("13800000021").put("sign", "elsewhere");
        JalnorenAccountManager.get().autoLogin();
        await(() -> !AccountManager.getUserData().isLogin());
        AccountRepository.INSTANCE.setUserInfo(null);
        JalnorenAccountManager.get().initUserData();
        // The logout also removed the persisted user, so reloading finds none.
        assertNull(AccountRepository.INSTANCE.getUserInfo());
        assertFalse(AccountManager.getUserData().isLogin());
    }
}
