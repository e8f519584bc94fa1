package com.jalnoren.plugin.parentcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.plugin.parentcenter.bean.AppGameTotalTimeBean;
import com.jalnoren.plugin.parentcenter.cache.GameTimeCache;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.parentcenter.ui.fragment.SpaceManagerFragment;
import com.jalnoren.plugin.parentcenter.ui.fragment.TrafficProtectionFragment;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.utils.SpUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 1: the module App builds from app_info, reached through ParentCenterPao; the host screen it opens. */
public class ParentCenterHostTest extends AppTestBase {

    public static ActivityController<ParentCenterActivity> openThroughPao(String json) {
        ParentCenterPao.showParentCenterJson(json);
        Intent intent = shadowOf(App.get()).getNextStartedActivity();
        assertEquals(ParentCenterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ParentCenterActivity.class, intent).setup();
    }

    @Test
    public void paoOpensTheMenuTheJsonNames() {
        ParentCenterActivity host = openThroughPao("{\"fromKind\":\"2\",\"isChangeMenu\":true}").get();
        assertEquals(ParentCenterActivity.MENU_TRAFFIC, host.getCurMenu());
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.pc_content) instanceof TrafficProtectionFragment);

        host.findViewById(R.id.tv_menu_space).performClick();
        assertEquals(ParentCenterActivity.MENU_SPACE, host.getCurMenu());
    }

    @Test
    public void menuComesFromTheJsonOnlyWhenItAsksToChange() {
        assertEquals(ParentCenterActivity.MENU_SPACE, ParentCenterActivity.Companion.menuFromJson("{\"fromKind\":\"2\"}"));
        assertEquals(ParentCenterActivity.MENU_SPACE, ParentCenterActivity.Companion.menuFromJson("{\"fromKind\":\"9\",\"isChangeMenu\":true}"));
        assertEquals(ParentCenterActivity.MENU_SPACE, ParentCenterActivity.Companion.menuFromJson("not json"));
        assertEquals(ParentCenterActivity.MENU_SPACE, ParentCenterActivity.Companion.menuFromJson(null));
        ParentCenterActivity host = openThroughPao(null).get();
        assertNotNull(host.getSupportFragmentManager().getFragments());
        assertTrue(host.getSupportFragmentManager().getFragments().get(0) instanceof SpaceManagerFragment);
    }

    @Test
    public void paoAnswersFromTheModuleState() {
        assertTrue(ParentCenterPao.getAdPersonalizedState());
        SpUtil.putBoolean(PluginParentCenter.KEY_AD_PERSONALIZED, false);
        assertFalse(ParentCenterPao.getAdPersonalizedState());

        assertFalse(ParentCenterPao.isInWebViewActivity());
        ActivityController<ParentCenterActivity> host = openThroughPao(null);
        assertTrue(ParentCenterPao.isInWebViewActivity());
        host.pause();
        assertFalse(ParentCenterPao.isInWebViewActivity());
    }

    @Test
    public void homePageTimeIsAddedToThisPackagesPlayTime() {
        AppGameTotalTimeBean before = GameTimeCache.INSTANCE.getGameTimeBean(App.get().packName);
        long stored = before == null ? 0 : before.getGameTime();
        ActivityController<Cocos2dxActivity> home = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        GameTimeCache.INSTANCE.setStartTime(System.currentTimeMillis() - 3000);
        home.pause();
        // debug builds record ten times the real time
        assertEquals(stored + 30, GameTimeCache.INSTANCE.loadGameTimes().get(App.get().packName).getGameTime());
    }
}
