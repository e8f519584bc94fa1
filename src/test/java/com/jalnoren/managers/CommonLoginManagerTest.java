/*
 * Opens the game's login and password dialogs through CommonLoginManager and fills them in with
 * AccountTestBase helpers. The tests then check the exact sequence of callback lines the Cocos2dx
 * engine records. The login test also checks the goto URL kept under LOGIN_GOTOURL. A non-empty
 * URL is stored when the dialog is shown. A later show with an empty URL leaves the stored value
 * unchanged.
 */
package com.jalnoren.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.jalnoren.app.R;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.account.AccountTestBase;
import com.ralbetec.jalnoren.account.base.AccountManager;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Test;

import java.util.List;

/**
 * Job 8: the game's login and password calls, with the results the engine receives.
 */
public class CommonLoginManagerTest extends AccountTestBase {

    @Test
    public void gameLoginReportsEachStageAndKeepsTheGotoUrl() throws Exception {
        register("13800000080", "pw");
        // The user data is cleared after register, so the dialog starts from a logged-out state.
        com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness.INSTANCE.clearUserData();
        Cocos2dxEngine.CALLS.clear();
        CommonLoginManager.showLogin("1", CommonLoginManager.Style.ParentCenterStyle, "page://vip", "buy");
        Dialog dialog = latestDialog();
        // The goto URL is stored as soon as the dialog opens, before any login happens.
        assertEquals("page://vip", SpUtil.getString("LOGIN_GOTOURL", ""));
        type(dialog, R.id.account_et_phone, "13800000080");
        type(dialog, R.id.account_et_password, "pw");
        click(dialog, R.id.account_btn_login);
        // The callbacks are read only after the dialog has closed, since onEnd follows success.
        await(() -> !dialog.isShowing());
        assertEquals(List.of("LoginCallback onStart", "LoginCallback success", "LoginCallback onEnd"), Cocos2dxEngine.CALLS);

        Cocos2dxEngine.CALLS.clear();
        CommonLoginManager.showLogin("3", CommonLoginManager.Style.MemberCenterStyle, "", "x");
        // Closing the dialog puts cancel between onStart and onEnd.
        click(latestDialog(), R.id.account_btn_close);
        assertEquals(List.of("LoginCallback onStart", "LoginCallback cancel", "LoginCallback onEnd"), Cocos2dxEngine.CALLS);
        // The second show's empty goto URL did not overwrite the stored one.
        assertEquals("page://vip", SpUtil.getString("LOGIN_GOTOURL", ""));
    }

    @Test
    public void gamePasswordDialogsReportShowSuccessFailDismiss() throws Exception {
        loginByCode("13800000081");
        Cocos2dxEngine.CALLS.clear();
        CommonLoginManager.showSetupPasswordDialog(CommonLoginManager.Style.MemberCenterStyle);
        Dialog setup = latestDialog();
        // Only the first field is filled, and the setup still succeeds with that single entry.
        type(setup, R.id.account_et_first, "pw");
        click(setup, R.id.account_btn_confirm);
        await(() -> !setup.isShowing());
        assertEquals(List.of("SetupPasswordCallback show", "SetupPasswordCallback success",
                "SetupPasswordCallback dismiss"), Cocos2dxEngine.CALLS);
        // After the setup succeeds, the user data records that a password is set.
        assertFalse(AccountManager.getUserData().isNotSetPassword());

        Cocos2dxEngine.CALLS.clear();
        CommonLoginManager.showModifyPasswordDialog(CommonLoginManager.Style.ParentCenterStyle);
        Dialog modify = latestDialog();
        type(modify, R.id.account_et_first, "bad");
        type(modify, R.id.account_et_second, "new");
        click(modify, R.id.account_btn_confirm);
        // A wrong old password leaves the dialog open and passes the server's failure message to
        // the engine as the callback text; the cancel click then adds dismiss.
        awaitAnswer(modify);
        click(modify, R.id.account_btn_cancel);
        assertEquals(List.of("ModifyPasswordCallback show", "ModifyPasswordCallback 原密码错误",
                "ModifyPasswordCallback dismiss"), Cocos2dxEngine.CALLS);
    }
}
