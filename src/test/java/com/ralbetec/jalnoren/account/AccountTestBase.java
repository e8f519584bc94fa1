package com.ralbetec.jalnoren.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.app.R;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import server.StubServer;

/**
 * Account tests: the app is up with its modules and the home activity; helpers fill and click the account dialogs.
 */
public abstract class AccountTestBase extends AppTestBase {
    protected Activity activity;

    @Before
    public void openHome() {
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
    }

    @After
    public void logout() {
        UpdateUserBusiness.INSTANCE.clearUserData();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String error(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.account_tv_error)).getText().toString();
    }

    /** Waits until the dialog shows an error or closes. */
    protected static void awaitAnswer(Dialog dialog) throws Exception {
        await(() -> !dialog.isShowing() || !error(dialog).isEmpty());
    }

    /** The SMS code the server printed for the phone. */
    protected static String smsCode(String phone) throws Exception {
        await(() -> codes().get(phone) != null);
        return (String) codes().get(phone);
    }

    private static Map<String, Object> codes() {
        Map<String, Object> account = StubServer.cast(server.state.get("account"));
        Object codes = account.get("codes");
        return codes == null ? Map.of() : StubServer.cast(codes);
    }

    /** Logs in by SMS code through the login dialog (the server registers an unknown phone, without a password). */
    protected void loginByCode(String phone) throws Exception {
        AccountManager.login().start(activity);
        Dialog dialog = latestDialog();
        type(dialog, R.id.account_et_phone, phone);
        click(dialog, R.id.account_btn_send_code);
        type(dialog, R.id.account_et_code, smsCode(phone));
        click(dialog, R.id.account_btn_code_login);
        await(() -> AccountManager.getUserData().isLogin());
    }

    /** The server's record of the account with this phone. */
    protected static Map<String, Object> serverUser(String phone) {
        for (Object user : (java.util.List<?>) StubServer.cast(server.state.get("account")).get("users")) {
            if (phone.equals(StubServer.cast(user).get("phone"))) {
                return StubServer.cast(user);
            }
        }
        return null;
    }

    /** Registers phone/password through the login dialog the code opens; leaves the user logged in. */
    protected void register(String phone, String password) throws Exception {
        AccountManager.login().setStyle(2).start(activity);
        Dialog dialog = latestDialog();
        type(dialog, R.id.account_et_phone, phone);
        click(dialog, R.id.account_btn_send_code);
        type(dialog, R.id.account_et_password, password);
        type(dialog, R.id.account_et_code, smsCode(phone));
        click(dialog, R.id.account_btn_register);
        await(() -> AccountManager.getUserData().isLogin());
    }
}
