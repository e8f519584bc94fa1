/*
 * Walks the account dialogs through register, password login, SMS-code login, logout, account
 * deletion and login errors, using AccountTestBase to fill fields by id and click buttons.
 * clearUserData logs out between steps so that the next login starts with no user. The stub
 * server's records are read through serverUser to confirm what each dialog changed there.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jalnoren.app.R;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILoginListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 2: register, log in, log out and delete the account through the account dialogs, against stubs/server.
 */
public class LoginTest extends AccountTestBase {

    @Test
    public void registerThenLoginWithPasswordAndWithSmsCode() throws Exception {
        register("13800000001", "secret1");
        assertEquals("13800000001", AccountManager.getUserData().getPhone());
        UpdateUserBusiness.INSTANCE.clearUserData();

        List<String> stages = new ArrayList<>();
        // The listener records each callback it gets so that their order can be checked.
        AccountManager.login().setStyle(1).setListener(new ILoginListener() {
            public void onStart() { stages.add("start"); }
            public void onEnd() { stages.add("end"); }
            public void cancel() { stages.add("cancel"); }
            public void success() { stages.add("success"); }
        }).start(activity);
        Dialog dialog = latestDialog();
        type(dialog, R.id.account_et_phone, "13800000001");
        type(dialog, R.id.account_et_password, "secret1");
        click(dialog, R.id.account_btn_login);
        await(() -> !dialog.isShowing());
        // A successful login calls onStart, success and onEnd in that order, and never cancel.
        assertEquals(List.of("start", "success", "end"), stages);
        assertTrue(AccountManager.getUserData().isLogin());

        UpdateUserBusiness.INSTANCE.clearUserData();
        loginByCode("13800000001");
        assertEquals("13800000001", AccountManager.getUserData().getPhone());
    }

    @Test
    public void logoutAndDeleteAccount() throws Exception {
        register("13800000003", "pw");
        String oldSign = AccountRepository.INSTANCE.getAccountSign();
        AccountManager.getAccountUI().showLogoutDialog(activity, 0, null);
        Dialog logout = latestDialog();
        click(logout, R.id.account_btn_confirm);
        await(() -> !AccountManager.getUserData().isLogin());
        // Logging out changes the account's sign on the server, so the old local sign no longer
        // matches there.
        assertNotEquals(oldSign, serverUser("13800000003").get("sign"));

        loginByCode("13800000003");
        AccountManager.getAccountUI().showDeleteAccountDialog(activity, null);
        Dialog delete = latestDialog();
        click(delete, R.id.account_btn_confirm);
        // Confirming the deletion before any code was sent fails with the code error and leaves
        // the dialog open.
        awaitAnswer(delete);
        assertEquals("验证码错误", error(delete));
        click(delete, R.id.account_btn_send_code);
        type(delete, R.id.account_et_code, smsCode("13800000003"));
        click(delete, R.id.account_btn_confirm);
        await(() -> !AccountManager.getUserData().isLogin());
        // After deletion the user is logged out and the server has no record left for the phone.
        assertNull(serverUser("13800000003"));
    }

    @Test
    public void loginShowsServerErrors() throws Exception {
        register("13800000002", "right");
        UpdateUserBusiness.INSTANCE.clearUserData();
        AccountManager.login().start(activity);
        Dialog dialog = latestDialog();

        type(dialog, R.id.account_et_phone, "13800000002");
        type(dialog, R.id.account_et_password, "wrong");
        click(dialog, R.id.account_btn_login);
        awaitAnswer(dialog);
        // The same dialog is reused for each attempt, and its error label shows the latest
        // failure.
        assertEquals("密码错误", error(dialog));

        type(dialog, R.id.account_et_password, "");
        click(dialog, R.id.account_btn_login);
        awaitAnswer(dialog);
        // An empty password gives the message for an empty phone or password.
        assertEquals("手机号或密码不能为空", error(dialog));

        type(dialog, R.id.account_et_phone, "13999999999");
        type(dialog, R.id.account_et_password, "right");
        click(dialog, R.id.account_btn_login);
        awaitAnswer(dialog);
        // An unknown phone is refused here rather than registered, as SMS-code login would do, and
        // no user ends up logged in.
        assertEquals("手机号未注册", error(dialog));
        assertFalse(AccountManager.getUserData().isLogin());
    }
}
