package com.jalnoren.plugin.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.rest.activity.RestDialogActivity;
import com.jalnoren.plugin.rest.audio.RecommendStoryManager;
import com.jalnoren.plugin.rest.audio.RestBackground;
import com.jalnoren.plugin.rest.audio.RestStateManager;
import com.jalnoren.plugin.rest.audio.SoundPlayer;
import com.jalnoren.plugin.rest.bean.RecommendStoryBean;
import com.jalnoren.plugin.rest.bean.RestResourcesBean;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.pao.BBAdSystemPao;
import com.jalnoren.utils.KeyChainUtil;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.base.ModuleManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

/** Jobs 2-4: the rest page's resources, the custom rest data from the server, and the recommended stories. */
public class RestPageDataTest extends AppTestBase {

    /** The rest state of an earlier test (custom data is kept for the process) is not this test's. */
    @org.junit.Before
    public void noEarlierCustomRest() throws Exception {
        Field custom = RestStateManager.class.getDeclaredField("customRestBean");
        custom.setAccessible(true);
        custom.set(RestStateManager.INSTANCE, null);
    }

    private static void useWifi() {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The ad manager's story and app switches on, in place of the registered ad manager module. */
    private static void storySwitchesOn() {
        ModuleManager.removeModule(AppModuleName.AdManager);
        IAdManager switches = (IAdManager) Proxy.newProxyInstance(IAdManager.class.getClassLoader(),
                new Class[]{IAdManager.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : null);
        ModuleManager.addAppModule(new AppModule<IAdManager>(App.get()) {
            @Override
            public String getModuleName() {
                return AppModuleName.AdManager;
            }

            @Override
            public IAdManager getModuleImpl() {
                return switches;
            }
        });
    }

    @Test
    public void defaultAndNightRestPages() {
        RestResourcesBean day = RestStateManager.INSTANCE.getRestResources(App.get());
        assertEquals(RestStateManager.TYPE_DEFAULT, day.getRestType());
        assertEquals(4, day.getRestSoundIdList().size());
        assertNotNull(day.getRestBgBitmap());
        assertFalse(RestStateManager.INSTANCE.isNightRest());

        // night rest from 00:02 to 00:01: night all day but one minute
        SpUtil.putBoolean("NIGHT_REST_SWITCH", true);
        SpUtil.putString("REST_WAKE_UP_TIME", "00:01");
        SpUtil.putString("REST_SLEEP_TIME", "00:02");
        KeyChainUtil.get().setKeyChain("REST_SOUND_POSITION", "2");
        RestResourcesBean night = RestStateManager.INSTANCE.getRestResources(App.get());
        assertEquals(RestStateManager.TYPE_NIGHT, night.getRestType());
        assertEquals(R.raw.restword, (int) night.getRestSoundIdList().get(0));
        assertEquals(2, night.getMCurSound());
        int remaining = RestStateManager.INSTANCE.getRestRemainingSeconds();
        assertTrue(remaining > 0 && remaining <= 86400);
    }


    @Test
    public void customRestDataIsFetchedOnceAndMakesTheTalkPage() throws Exception {
        File background = new File(RestBackground.INSTANCE.getRestResourcePath());
        File audio = new File(background.getParentFile(), "talk.mp3");
        // the first start in this process may still be downloading the files: asked again now, the two downloads clash
        await(() -> background.isFile() && audio.isFile());
        Field requested = RestBackground.class.getDeclaredField("requested");
        requested.setAccessible(true);
        requested.set(RestBackground.INSTANCE, false);
        SpUtil.putString("CUSTOM_REST_DATA", "");
        RestBackground.INSTANCE.initRestData();
        await(() -> !SpUtil.getString("CUSTOM_REST_DATA", "").isEmpty());

        RestResourcesBean talk = RestStateManager.INSTANCE.getRestResources(App.get());
        assertEquals(RestStateManager.TYPE_TALK, talk.getRestType());
        assertTrue(talk.isShowTalk());
        assertEquals("rest/talk.mp3", talk.getRestTalkBean().getAudio());
        assertEquals("3", talk.getRestTalkBean().getAudioTime());

        // once per process: a second call sends nothing, so cleared data stays cleared
        SpUtil.putString("CUSTOM_REST_DATA", "");
        RestBackground.INSTANCE.initRestData();
        Thread.sleep(300);
        assertEquals("", SpUtil.getString("CUSTOM_REST_DATA", ""));
    }

    @Test
    @Config(application = AppTestBase.StorageAllowedApp.class)
    public void recommendedStoriesAreDownloadedAndRotated() throws Exception {
        // without the story switch nothing is requested
        useWifi();
        RecommendStoryManager.INSTANCE.requestRecommendStory();
        Thread.sleep(300);
        assertNull(RecommendStoryManager.INSTANCE.getCachedRecommendStory());

        storySwitchesOn();
        RecommendStoryManager.INSTANCE.requestRecommendStory();
        await(() -> RecommendStoryManager.INSTANCE.getCachedRecommendStory() != null);
        RecommendStoryBean story = RecommendStoryManager.INSTANCE.getCachedRecommendStory();
        File s1 = new File(RecommendStoryManager.INSTANCE.getAudioFilePath(story.storyAudioList.get(0)));
        File s2 = new File(RecommendStoryManager.INSTANCE.getAudioFilePath(story.storyAudioList.get(1)));
        // one story audio per request, from the stored index on
        await(() -> s1.isFile() && new File(RecommendStoryManager.INSTANCE.getAppImagePath(story.storyAppList.get(0))).isFile());
        assertFalse(s2.isFile());

        // the first rest page after a request shows the next story and the app
        RestResourcesBean page = RestStateManager.INSTANCE.getRestResources(App.get());
        assertEquals("s1", page.getStoryAudioBean().id);
        assertEquals("com.example.story", page.getStoryAppBean().appKey);
        assertNull(RestStateManager.INSTANCE.getRestResources(App.get()).getStoryAudioBean());

        // the next request downloads s2, whose first address is missing on the server, from its second one,
        // and keeps the app image it has
        File appImage = new File(RecommendStoryManager.INSTANCE.getAppImagePath(story.storyAppList.get(0)));
        appImage.setLastModified(1000);
        RecommendStoryManager.INSTANCE.requestRecommendStory();
        await(s2::isFile);
        assertEquals(1000, appImage.lastModified());
        assertEquals("s2", RecommendStoryManager.INSTANCE.findLocalAudio(story, true).id);
        assertEquals("s1", RecommendStoryManager.INSTANCE.findLocalAudio(story, false).id);

        // the rest page after a request tells the story after its rest word
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Robolectric.buildActivity(RestDialogActivity.class).setup();
        assertTrue(SoundPlayer.INSTANCE.isPlaying());
    }

    @Test
    public void adRestPageShowsThePlaceTenAd() throws Exception {
        SpUtil.putString("ad_rest_state", "1");
        BBAdSystemPao.handleLocalData("10");
        await(() -> !BBAdSystemPao.getADData("10").isEmpty());
        RestResourcesBean ad = RestStateManager.INSTANCE.getRestResources(App.get());
        assertEquals(RestStateManager.TYPE_AD, ad.getRestType());
        assertTrue(new File(ad.getMLocalADBean().dayImage).isFile());
        assertNotNull(ad.getRestBgBitmap());
        assertEquals(4, ad.getRestSoundIdList().size());
    }
}
