/*
 * Tests the account page, which the host opens with fromKind "0". With a code login, the page sets
 * a password through the account SDK's dialog and then logs out. Without a login, the page is not
 * left open. Page lookups go through full_screen_fragment after pending transactions run, and taps
 * use guardedClick's delay.
 */
package com.jalnoren.plugin.parentcenter.ui;

import static com.jalnoren.plugin.parentcenter.ui.FeedbackActivityTest.guardedClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.jalnoren.plugin.parentcenter.ParentCenterHostTest;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.parentcenter.ui.fragment.AccountManagerFragment;
import com.ralbetec.jalnoren.account.AccountTestBase;
import com.ralbetec.jalnoren.account.base.AccountManager;

import org.junit.Test;

/** Job 3: account management, from the host's account menu, through the account SDK. */
public class AccountManagerTest extends AccountTestBase {
    private static final String ACCOUNT_MENU = "{\"fromKind\":\"0\",\"isChangeMenu\":true}";

    /**
     * Running pending transactions makes a just-committed page findable. The cast of a null result
     * gives null, which callers use as the closed state.
     */
    private static AccountManagerFragment accountPage(ParentCenterActivity host) {
        host.getSupportFragmentManager().executePendingTransactions();
        return (AccountManagerFragment) host.getSupportFragmentManager().findFragmentById(R.id.full_screen_fragment);
    }

    @Test
    public void passwordIsSetAndLogoutClosesThePage() throws Exception {
        // The page needs a logged-in user; the second test covers what happens without one.
        loginByCode("13800000090");
        ParentCenterActivity host = ParentCenterHostTest.openThroughPao(ACCOUNT_MENU).get();
        AccountManagerFragment page = accountPage(host);
        TextView setPassword = page.requireView().findViewById(R.id.tv_set_pwd);
        // The label reads "set" before a password exists and changes to "change" once the dialog
        // below succeeds.
        assertEquals("设置登录密码", setPassword.getText().toString());

        guardedClick(page.requireView().findViewById(R.id.rel_set_pwd));
        Dialog setup = latestDialog();
        // The dialog's view ids come from the app's R class, not this plugin's R.
        type(setup, com.jalnoren.app.R.id.account_et_first, "secret");
        click(setup, com.jalnoren.app.R.id.account_btn_confirm);
        await(() -> !setup.isShowing());
        assertEquals("更改登录密码", setPassword.getText().toString());

        guardedClick(page.requireView().findViewById(R.id.tv_logout));
        click(latestDialog(), com.jalnoren.app.R.id.account_btn_confirm);
        // Logging out must both clear the login and remove the page from the host.
        await(() -> !AccountManager.getUserData().isLogin() && accountPage(host) == null);
    }

    @Test
    public void thePageClosesWhenNobodyIsLoggedIn() {
        ParentCenterActivity host = ParentCenterHostTest.openThroughPao(ACCOUNT_MENU).get();
        // With no user, the account page is gone and the host falls back to the space menu.
        assertTrue(accountPage(host) == null);
        assertEquals(ParentCenterActivity.MENU_SPACE, host.getCurMenu());
    }
}
