/*
 * Drives the account SDK debug fragment through its buttons and checks the text each click appends
 * to the log view. After commitNow the page is read by position: its first child holds the buttons
 * and its second is the log, so reordering the layout breaks these casts. With no account,
 * "获取用户数据" logs a fixed line; after register it logs the phone number; cancelling the login dialog
 * appends start, cancel and end lines in that order.
 */
package com.ralbetec.jalnoren.account.jalnoren.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralbetec.jalnoren.account.AccountTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 10: the account SDK debug page; its buttons run the account jobs and log the results.
 */
public class AccountSdkFragmentTest extends AccountTestBase {

    @Test
    public void buttonsReportTheAccountState() throws Exception {
        AccountSdkFragment fragment = new AccountSdkFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup page = (ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0);
        ViewGroup buttons = (ViewGroup) page.getChildAt(0);
        TextView log = (TextView) page.getChildAt(1);

        button(buttons, "获取用户数据").performClick();
        assertEquals("帐号未登陆\n", log.getText().toString());
        register("13800000100", "pw");
        button(buttons, "获取用户数据").performClick();
        assertTrue(log.getText().toString().contains("13800000100"));

        button(buttons, "登陆竖屏").performClick();
        // Cancelling the dialog posts its callbacks to the main looper, and idling it runs them
        // before the log is read.
        latestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(log.getText().toString().endsWith("登陆流程开始\n登陆取消\n登陆流程结束\n"));
    }

    /**
     * Matches the exact label among direct children only; every child is cast to Button, and a
     * missing label fails the test with that label as the message.
     */
    private static View button(ViewGroup buttons, String text) {
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
                return buttons.getChildAt(i);
            }
        }
        throw new AssertionError(text);
    }
}
