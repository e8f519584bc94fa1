/*
 * Runs the password and phone dialogs against the stub server. It covers setting a first password
 * after an SMS-code login, modifying it, resetting it from the login dialog, changing the bound
 * phone and pushing a nickname. Each dialog is found as the latest one shown, filled by field id
 * and confirmed, and then the server's stored record is checked. The server keeps passwords as MD5
 * hashes, so comparisons use MD5.md5 of the typed text.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jalnoren.app.R;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.base.interfaces.IModifyPasswordListener;
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 3: set, modify and forget the password, change the phone, and the nickname.
 */
public class PasswordPhoneTest extends AccountTestBase {

    @Test
    public void setupThenModifyPassword() throws Exception {
        // A code login registers the phone without a password, so the account starts in the
        // not-set state.
        loginByCode("13800000030");
        assertTrue(AccountManager.getUserData().isNotSetPassword());
        AccountManager.getAccountUI().showSetupPasswordDialog(activity, 2, null);
        Dialog setup = latestDialog();
        type(setup, R.id.account_et_first, "first");
        click(setup, R.id.account_btn_confirm);
        await(() -> !setup.isShowing());
        assertFalse(AccountManager.getUserData().isNotSetPassword());
        // The server stores the MD5 of the new password, not the text itself.
        assertEquals(MD5.md5("first"), serverUser("13800000030").get("password"));

        List<String> calls = new ArrayList<>();
        AccountManager.getAccountUI().showModifyPasswordDialog(activity, 2, new IModifyPasswordListener() {
            public void fail(String msg) { calls.add(msg); }
            public void success() { calls.add("success"); }
        });
        Dialog modify = latestDialog();
        type(modify, R.id.account_et_first, "wrong");
        type(modify, R.id.account_et_second, "second");
        // A wrong current password fails and leaves the dialog open, so only the first field is
        // retyped for the second attempt.
        click(modify, R.id.account_btn_confirm);
        awaitAnswer(modify);
        type(modify, R.id.account_et_first, "first");
        click(modify, R.id.account_btn_confirm);
        await(() -> !modify.isShowing());
        // The listener sees the failure message first and then success, each once.
        assertEquals(List.of("原密码错误", "success"), calls);
        assertEquals(MD5.md5("second"), serverUser("13800000030").get("password"));
    }

    @Test
    public void forgetPasswordFromLoginDialog() throws Exception {
        register("13800000031", "old");
        UpdateUserBusiness.INSTANCE.clearUserData();
        AccountManager.login().start(activity);
        Dialog login = latestDialog();
        // The forget button opens a second dialog over the login dialog, and the login dialog is
        // used again once the reset closes.
        click(login, R.id.account_btn_forget);
        Dialog forget = latestDialog();
        // In this dialog the first field takes the phone and the second takes the new password.
        type(forget, R.id.account_et_first, "13800000031");
        type(forget, R.id.account_et_second, "new");
        click(forget, R.id.account_btn_send_code);
        type(forget, R.id.account_et_code, smsCode("13800000031"));
        click(forget, R.id.account_btn_confirm);
        await(() -> !forget.isShowing());

        type(login, R.id.account_et_phone, "13800000031");
        type(login, R.id.account_et_password, "new");
        click(login, R.id.account_btn_login);
        await(() -> AccountManager.getUserData().isLogin());
    }

    @Test
    public void changePhoneAndNickname() throws Exception {
        register("13800000032", "pw");
        // After two registrations the second phone is the one logged in; the first account exists
        // only to hold a phone that is already taken.
        register("13800000033", "pw");
        AccountManager.getAccountUI().showChangePhoneDialog(activity, 0, null);
        Dialog change = latestDialog();
        type(change, R.id.account_et_first, "13800000032");
        click(change, R.id.account_btn_send_code);
        // With a made-up code, the server answers with the already-bound error for a phone that
        // another account holds, and the dialog stays open.
        type(change, R.id.account_et_code, "000000");
        click(change, R.id.account_btn_confirm);
        awaitAnswer(change);
        assertEquals("手机号已被绑定", error(change));
        type(change, R.id.account_et_first, "13800000034");
        click(change, R.id.account_btn_send_code);
        type(change, R.id.account_et_code, smsCode("13800000034"));
        click(change, R.id.account_btn_confirm);
        await(() -> !change.isShowing());
        // Once the dialog closes, the new phone is also reflected in the local user data.
        assertEquals("13800000034", AccountManager.getUserData().getPhone());

        // The nickname is edited on the repository's user object directly, and updateUserInfo then
        // sends that object to the server.
        AccountRepository.INSTANCE.getUserInfo().nick_name = "Momo";
        boolean[] done = new boolean[1];
        UpdateUserBusiness.INSTANCE.updateUserInfo(info -> {
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        }, null);
        await(() -> done[0]);
        assertEquals("Momo", serverUser("13800000034").get("nick_name"));
    }
}
