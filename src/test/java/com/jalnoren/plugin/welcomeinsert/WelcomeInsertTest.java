/*
 * Shows the welcome insert plugin over a home Cocos2dxActivity and checks the two ways it is
 * removed. The plugin is fetched from PluginUtil by module name. It reports ready only after the
 * self-ad switch is on and the ad system has loaded local data for place "28", which the test
 * polls with await. Showing and closing run through the main looper, so after each step the test
 * idles it before checking isShowWelcomeInsert and scanning the window's decor view.
 */
package com.jalnoren.plugin.welcomeinsert;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.welcomeinsert.widget.WelcomeInsertView;
import com.jalnoren.plugins.interfaces.IWelcomeInsert;
import com.jalnoren.plugin.babybusad.SelfAdTest;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.PluginUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The welcome insert module over the home page, with place "28" from the ad system module.
 */
public class WelcomeInsertTest extends AppTestBase {

    private static WelcomeInsertView overlay(Cocos2dxActivity home) {
        // Only the decor view's direct children are searched, and the method returns null when
        // none is a WelcomeInsertView.
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof WelcomeInsertView) {
                return (WelcomeInsertView) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void insertShowsOnTheHomePageAndClosesByButtonOrFold() throws Exception {
        ActivityController<Cocos2dxActivity> home = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        IWelcomeInsert insert = (IWelcomeInsert) PluginUtil.INSTANCE.getPlugin(AppModuleName.WelcomeInsert);
        // Before the ad data for the place is loaded, the plugin reports that it is not ready.
        assertFalse(insert.isReady());

        SelfAdTest.switchOn();
        BBAdSystemPao.handleLocalData("28");
        await(() -> !BBAdSystemPao.getADData("28").isEmpty());
        assertTrue(insert.isReady());
        insert.showWelcomeInsert();
        // Idling runs the queued work that adds the view to the window.
        ShadowLooper.idleMainLooper();
        assertTrue(insert.isShowWelcomeInsert());
        WelcomeInsertView view = overlay(home.get());

        // close type "2": the close button removes it
        view.findViewById(R.id.closeView).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(insert.isShowWelcomeInsert());
        // Closing both clears the showing flag and removes the view from the decor.
        assertTrue(overlay(home.get()) == null);

        // After a close, the same insert can be shown again.
        insert.showWelcomeInsert();
        ShadowLooper.idleMainLooper();
        assertTrue(insert.isShowWelcomeInsert());
        ((PluginWelcomeInsert) insert).onFoldChange(true);
        ShadowLooper.idleMainLooper();
        assertFalse(insert.isShowWelcomeInsert());
    }
}
