/*
 * Checks the one-click login plugin against the debug system and the account module. The phone
 * number is planted in Robolectric's TelephonyManager, and clicking the first widget of the debug
 * login page must log that number in. Without a number, autoLogin fails once and leaves the user
 * logged out. With the international metadata flag set, initSDK does not register the login helper
 * module again.
 */
package com.jalnoren.plugin.shanyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalnoren.app.App;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.shanyan.login.AutoLoginCallback;
import com.jalnoren.utils.PluginUtil;
import com.ralbetec.jalnoren.account.AccountTestBase;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.shanyan.ShanyanLoginHelper;
import com.ralbetec.jalnoren.account.shanyan.ShanyanLoginImpl;
import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.ds.base.DebugSystemManager;
import com.ralbetec.jalnoren.ds.base.page.BasePage;
import com.ralbetec.jalnoren.ds.base.widget.BaseWidget;
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PluginShanYanTest extends AccountTestBase {

    /**
     * Sets the line-1 number on the shadow TelephonyManager; the first test expects the logged-in
     * phone to equal this value.
     */
    private static void setPhone(String number) {
        TelephonyManager telephony = (TelephonyManager) App.get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number(number);
    }

    /**
     * Searches the pages from last to first, so if several pages share the title the most recently
     * added one wins. If none matches it throws AssertionError.
     */
    private static BasePage loginPage() {
        List<BasePage> pages = DebugSystemManager.getInstance().getPages();
        for (int i = pages.size() - 1; i >= 0; i--) {
            if ("闪验登录".equals(pages.get(i).getTitle())) {
                return pages.get(i);
            }
        }
        throw new AssertionError("no login page");
    }

    @Test
    public void debugButtonLogsInWithTheOneClickToken() throws Exception {
        // Both the plugin module and the login helper module must be registered before the button
        // can log in.
        assertTrue(ModuleManager.contains(AppModuleName.ShanYan));
        assertTrue(ModuleManager.contains(ShanyanLoginHelper.MODULE_NAME));
        setPhone("13912345678");
        List<String> titles = new ArrayList<>();
        for (BaseWidget widget : loginPage().getWidgets()) {
            titles.add(widget.getTitle());
        }
        // Lists the widget titles in their exact order, so get(0) below is the "PC登录" button.
        assertEquals(List.of("PC登录", "PC绑定", "PAY登录", "PAY绑定", "活动登录", "活动绑定"), titles);
        ((WidgetButton) loginPage().getWidgets().get(0)).onClick();
        // The login completes asynchronously.
        await(() -> AccountManager.getUserData().isLogin());
        assertEquals("13912345678", AccountManager.getUserData().getPhone());
    }

    @Test
    public void noPhoneNumberFailsAndInternationalBuildsSkipInit() throws Exception {
        List<String> failures = new ArrayList<>();
        // No phone number is set in this test, and the failure comes back before autoLogin
        // returns.
        ShanyanLoginImpl.INSTANCE.autoLogin(activity, 1, new AutoLoginCallback() {
            @Override
            public void onFail(String msg) {
                failures.add(msg);
            }
        });
        assertEquals(1, failures.size());
        assertFalse(AccountManager.getUserData().isLogin());

        // The helper is removed first, so its presence afterwards can only come from this initSDK
        // call.
        ModuleManager.removeModule(ShanyanLoginHelper.MODULE_NAME);
        App.get().METADATA.putBoolean("DOMESTIC_CHANNEL_INTERNATIONAL_APP", true);
        ((PluginShanYan) PluginUtil.INSTANCE.getPlugin(AppModuleName.ShanYan)).initSDK();
        assertFalse(ModuleManager.contains(ShanyanLoginHelper.MODULE_NAME));
    }
}
