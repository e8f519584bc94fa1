/*
 * Drives the voice-pack flow of the GoogleDownloadSound plugin from home-page launches of
 * Cocos2dxActivity. Each test first resets the shared manager singleton, empties its private sound
 * directory and forces a French default locale, then restores the locale afterwards. The cases
 * cover a full download and unpack followed by the loading view starting the engine, launches that
 * must not contact the server, a server without a pack, and a failed download.
 */
package com.jalnoren.plugin.googledownloadsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.app.R;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.googledownloadsound.view.GoogleDownloadSoundLoadingView;
import com.jalnoren.plugins.interfaces.IGoogleDownloadSound;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.PluginUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class GoogleDownloadSoundTest extends AppTestBase {
    /**
     * Holds the default locale from before the test so restoreLocale can put it back for later
     * tests.
     */
    private Locale locale;
    private String soundDir;

    @Before
    public void french() throws Exception {
        locale = Locale.getDefault();
        // French selects the fr sub folder of the unpacked pack, which the path assertions below
        // expect.
        Locale.setDefault(Locale.FRENCH);
        // the manager is a process-wide singleton: start each test from a launch without any voice pack
        GoogleDownloadSoundManger manager = GoogleDownloadSoundManger.getInstance();
        manager.downloading = false;
        manager.downloadUrl = "";
        manager.noAppSound = false;
        // soundDir is a private static field, read by reflection; deleting that directory
        // guarantees no pack is already unpacked.
        Field soundDir = GoogleDownloadSoundManger.class.getDeclaredField("soundDir");
        soundDir.setAccessible(true);
        this.soundDir = (String) soundDir.get(null);
        BBFileUtil.removeDirectory(this.soundDir);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Looks the plugin up on every call, so each call returns whatever PluginUtil currently holds
     * for the module.
     */
    private static IGoogleDownloadSound module() {
        return (IGoogleDownloadSound) PluginUtil.INSTANCE.getPlugin(AppModuleName.GoogleDownloadSound);
    }

    @Test
    public void homePageDownloadsAndUnpacksTheVoicePackThenTheLoadingViewStartsTheGame() throws Exception {
        Cocos2dxActivity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // The path is empty until a pack is unpacked; two entries in the fr folder means unzipping
        // has finished, not just started.
        await(() -> !module().gameGetSoundPath().isEmpty() && new File(module().gameGetSoundPath()).list().length == 2);
        String path = module().gameGetSoundPath();
        assertTrue(path, path.endsWith("/googlesound/1000/fr"));
        String[] files = new File(path).list();
        Arrays.sort(files);
        assertEquals(Arrays.asList("click.mp3", "hello.mp3"), Arrays.asList(files));
        // The zip holds other languages as sibling folders, so de is unpacked next to fr as well.
        assertTrue(new File(path, "../de/click.mp3").isFile());

        // Cleared so a later "start" can only come from the loading view.
        Cocos2dxEngine.CALLS.clear();
        module().showLoadingView();
        // Showing the loading view removes the splash view from the home page.
        assertNull(home.findViewById(R.id.splash_view));
        ViewGroup content = home.findViewById(android.R.id.content);
        // The loading view is taken as the last child added to the content frame.
        View loading = content.getChildAt(content.getChildCount() - 1);
        assertTrue(loading instanceof GoogleDownloadSoundLoadingView);
        await(() -> Cocos2dxEngine.CALLS.contains("start"));
        // The view hides itself once the engine has been started.
        assertEquals(View.GONE, loading.getVisibility());
    }

    /**
     * Polls until a full second has passed; it gives background work time to run where the test
     * asserts that something did not happen.
     */
    private static void waitASecond() throws Exception {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void offlineOrWithTheVoiceUnpackedTheServerIsNotAsked() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the launch must not fetch anything; the original network info is
        // kept to restore it.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();

        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        // A one-byte file under 1000/fr counts as an unpacked pack for audio version 1000 in
        // French, so no download should be started.
        File unpacked = new File(soundDir + "1000/fr/click.mp3");
        unpacked.getParentFile().mkdirs();
        Files.write(unpacked.toPath(), new byte[]{1});
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        waitASecond();
        // downloadUrl was reset to empty in setup and stays empty, showing that no request was
        // made.
        assertEquals("", GoogleDownloadSoundManger.getInstance().downloadUrl);
        assertEquals(unpacked.getParent(), module().gameGetSoundPath());
    }

    @Test
    public void withoutAPackForTheAudioVersionNothingIsDownloaded() throws Exception {
        // Emptying the server's pack table leaves no pack for any audio version.
        Map<String, Object> sound = server.cast(server.state.get("sound"));
        server.cast(sound.get("packs")).clear();
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        waitASecond();
        assertEquals("", module().gameGetSoundPath());
        // Nothing was found to fetch, so the manager never enters the downloading state.
        assertFalse(GoogleDownloadSoundManger.getInstance().downloading);
    }

    @Test
    public void aFailedDownloadNoLongerCountsAsInProgressSoNoLoadingViewIsAskedFor() throws Exception {
        // the server names a pack for this audio_version but serves no zip for it
        App.getMetaData().putInt("audio_version", 2000);
        // The empty map is a pack entry with nothing in it, so the lookup succeeds but the
        // download fails.
        Map<String, Object> sound = server.cast(server.state.get("sound"));
        server.cast(sound.get("packs")).put("2000", new LinkedHashMap<>());
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // Completion is detected through the analytics log: the download-status event carrying the
        // failure text.
        await(() -> ShadowLog.getLogsForTag("AiolosAnalysis").stream().anyMatch(log ->
                log.msg.contains(GoogleDownloadSoundAiolosKey.EVENT_DOWNLOAD_STATUS) && log.msg.contains("下载失败")));
        // Marks the app as international before asking whether a loading view is needed.
        App.getMetaData().putBoolean("INTERNATIONAL_APP", true);
        // After the failure the manager no longer counts as downloading, so no loading view is
        // requested.
        assertFalse(module().isShowLoadingView());
    }
}
