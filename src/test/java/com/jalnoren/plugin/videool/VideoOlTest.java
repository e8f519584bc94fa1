/*
 * Runs the online video module end to end under Robolectric. Each test opens a home
 * Cocos2dxActivity on Wi-Fi and either calls VideoOlPao or routes a JSON message through
 * BBRouteManager. It then builds the VideoOlActivity the home started and polls until that page's
 * VideoView holds the expected path. Playback is set up asynchronously, so await repeatedly reads
 * the shadow VideoView's path, and the end of a video is simulated by invoking its completion
 * listener. The active network type decides whether the page streams, asks the parent through
 * VerifyActivity, or plays only downloaded files. getVideoCacheList shows which downloads the
 * module has recorded.
 */
package com.jalnoren.plugin.videool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.app.C;
import com.jalnoren.bbmodule.system.route.BBRouteManager;
import com.jalnoren.bean.VideoCacheBean;
import com.jalnoren.plugin.parentcenter.ParentCenterHostTest;
import com.jalnoren.plugin.verify.activity.VerifyActivity;
import com.jalnoren.plugin.videool.activity.VideoOlActivity;
import com.jalnoren.plugins.pao.VideoOlPao;
import com.jalnoren.utils.MD5;
import com.jalnoren.utils.SdUtil;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

/** Jobs 6-9: the album and MV pages the video module opens, the cached videos, and the game's video route. */
public class VideoOlTest extends AppTestBase {
    private Activity home;

    @Before
    public void openHome() {
        home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // Wi-Fi is the default, so streams play with no parental check unless a test switches
        // networks.
        useNetwork(ConnectivityManager.TYPE_WIFI);
    }

    private static void useNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type clears the active network, which the tests use to mean offline.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens the page the module started and waits until it plays a path ending in {@code tail}. */
    private VideoOlActivity openPage(String tail) throws Exception {
        // This consumes the recorded start, so each openPage reads the next page the module
        // opened.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoOlActivity.class.getName(), intent.getComponent().getClassName());
        VideoOlActivity page = Robolectric.buildActivity(VideoOlActivity.class, intent).setup().get();
        awaitPlaying(page, tail);
        return page;
    }

    private static VideoView video(VideoOlActivity page) {
        FrameLayout root = (FrameLayout) ((FrameLayout) page.findViewById(android.R.id.content)).getChildAt(0);
        // The VideoView is expected as the first child of the content view's first child, so this
        // lookup depends on that layout.
        return (VideoView) root.getChildAt(0);
    }

    private static String playing(VideoOlActivity page) {
        String path = shadowOf(video(page)).getVideoPath();
        // A null path becomes "", so endsWith works before playback starts and a page that never
        // played compares equal to "".
        return path == null ? "" : path;
    }

    /** Waits until the page plays the stream ending in {@code tail}, or its download (named by the hash of the name). */
    private static void awaitPlaying(VideoOlActivity page, String tail) throws Exception {
        // The download is named by hashing the last path segment. For "resources/video/v1.mp4"
        // that is the hash of "v1.mp4" plus ".mp4", so either the stream or its local copy
        // satisfies the wait.
        String local = MD5.md5For32BitLowercase(tail.substring(tail.lastIndexOf('/') + 1)) + ".mp4";
        await(() -> playing(page).endsWith(tail) || playing(page).endsWith(local));
    }

    private static void complete(VideoOlActivity page) {
        // The completion listener is called with a null player, as the page's own handler does not
        // use it here.
        shadowOf(video(page)).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void albumStreamsThenPlaysItsDownloadOffline() throws Exception {
        VideoOlPao.toVideoAlbum("a1");
        VideoOlActivity page = openPage("resources/video/v1.mp4");
        // The engine's call record has to contain the play-OK callback sent to the game.
        assertTrue(Cocos2dxEngine.CALLS.contains("PLAY_MOVIE_CALLBACK GLOBAL_PLAY_MOVIE_OK 1"));
        // the stream is downloaded in the background and listed as a cached video
        await(() -> VideoOlPao.getVideoCacheList().size() == 1);
        complete(page);
        awaitPlaying(page, "resources/video/v2.mp4");
        await(() -> VideoOlPao.getVideoCacheList().size() == 2);
        page.finish();

        // offline the album keeps only the downloaded videos and plays the local files
        useNetwork(-1);
        VideoOlPao.toVideoAlbum("a1");
        // Offline the path is a local file, so the tail is short; awaitPlaying still hashes
        // "v1.mp4" to match the download name.
        VideoOlActivity offline = openPage("video/v1.mp4");
        assertTrue(new File(playing(offline)).isFile());

        // playing a download marks it used: past 20 videos the least recently used ones go
        File dir = new File(playing(offline)).getParentFile();
        // Adds 20 one-byte files with times from 1,000 to 20,000 ms, older than both downloads,
        // making 22 files in the folder.
        for (int i = 0; i < 20; i++) {
            File old = new File(dir, i + ".mp4");
            java.nio.file.Files.write(old.toPath(), new byte[1]);
            old.setLastModified(1000L * (i + 1));
        }
        complete(offline);
        awaitPlaying(offline, "video/v2.mp4");
        // Playing the next download pushed the folder over its limit, so the oldest filler file is
        // gone and the newest filler remains.
        assertTrue(!new File(dir, "0.mp4").exists() && new File(dir, "19.mp4").exists());
        assertTrue(new File(playing(offline)).isFile());
    }

    @Test
    public void meteredNetworkAsksTheParentBeforeStreaming() throws Exception {
        useNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoOlPao.toVideoAlbum("a1");
        Intent intent = shadowOf(home).getNextStartedActivity();
        VideoOlActivity page = Robolectric.buildActivity(VideoOlActivity.class, intent).setup().get();
        await(() -> {
            // The peek does not consume the start, so the poll can check it repeatedly until the
            // check screen appears.
            Intent next = shadowOf(page).peekNextStartedActivityForResult() == null ? null
                    : shadowOf(page).peekNextStartedActivityForResult().intent;
            return next != null && VerifyActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // While the parental check is pending nothing plays.
        assertEquals("", playing(page));
    }

    @Test
    public void onMobileDataTheParentsTrafficLevelForbidsOrFreesTheStream() throws Exception {
        // no download of an earlier test in this process plays instead
        SdUtil.deleteFolderFile(C.Path.SELF_PATH + "video", true);
        // The rows of ll_item_content are the traffic levels; the test clicks child 2 to forbid
        // streaming and child 0 to remove the limit.
        ViewGroup levels = ParentCenterHostTest.openThroughPao("{\"fromKind\":\"2\",\"isChangeMenu\":true}").get()
                .findViewById(com.jalnoren.plugin.parentcenter.R.id.ll_item_content);
        useNetwork(ConnectivityManager.TYPE_MOBILE);
        // forbidden: nothing plays and no page asks the parent
        levels.getChildAt(2).performClick();
        VideoOlPao.toVideoAlbum("a1");
        VideoOlActivity page = Robolectric.buildActivity(VideoOlActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // There is no event to wait for when nothing should happen, so the test sleeps and then
        // drains the main looper before asserting that no page was started.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(page).peekNextStartedActivity());
        assertEquals("", playing(page));
        page.finish();

        // no limit: it streams and downloads without asking
        levels.getChildAt(0).performClick();
        VideoOlPao.toVideoAlbum("a1");
        openPage("resources/video/v1.mp4");
        await(() -> VideoOlPao.getVideoCacheList().size() == 1);
    }

    @Test
    public void mvPageFollowsCategoryAndLoopMode() throws Exception {
        // With category "dance" and looping off, m1 is followed by m3, and finishing m3 closes the
        // page.
        VideoOlPao.toVideoPage("com.jalnoren.app", "dance", false);
        VideoOlActivity page = openPage("video/m1.mp4");
        complete(page);
        awaitPlaying(page, "video/m3.mp4");
        complete(page);
        assertTrue(page.isFinishing());

        // without arguments: the app's own list in every category, resuming at the last video played on it
        // and wrapping at the end
        VideoOlPao.toVideoPage();
        VideoOlActivity all = openPage("video/m3.mp4");
        complete(all);
        awaitPlaying(all, "video/m1.mp4");
        // Without arguments the page wraps from m3 back to m1 instead of finishing.
        assertFalse(all.isFinishing());
    }

    @Test
    public void cachedVideosCanBeDeleted() throws Exception {
        VideoOlPao.toVideoPage("com.jalnoren.app", "song", true);
        openPage("video/m2.mp4");
        await(() -> VideoOlPao.getVideoCacheList().size() == 1);
        List<VideoCacheBean> list = VideoOlPao.getVideoCacheList();
        assertEquals("MV 2", list.get(0).getTitle());
        assertTrue(list.get(0).getPackSize() > 0);
        // Deleting every listed entry empties the cache list.
        VideoOlPao.deleteVideoCache(list);
        assertTrue(VideoOlPao.getVideoCacheList().isEmpty());
    }

    @Test
    public void gameVideoRoutes() throws Exception {
        BBRouteManager.route("{\"module\":\"video\",\"method\":\"playSpecifiedMv\",\"callback\":\"cb\","
                + "\"params\":{\"appKey\":\"com.jalnoren.app\",\"category\":\"song\",\"isCycle\":false}}");
        // A valid request answers the callback with code 0 before the page opens.
        assertTrue(Cocos2dxEngine.CALLS.get(Cocos2dxEngine.CALLS.size() - 1).startsWith("cb playSpecifiedMv {\"code\":0"));
        openPage("video/m2.mp4");

        BBRouteManager.route("{\"module\":\"video\",\"method\":\"playSpecifiedMv\",\"callback\":\"cb\",\"params\":{}}");
        // Empty params answer with code 1 and start no page.
        assertTrue(Cocos2dxEngine.CALLS.get(Cocos2dxEngine.CALLS.size() - 1).startsWith("cb playSpecifiedMv {\"code\":1"));
        assertNull(shadowOf(home).getNextStartedActivity());

        BBRouteManager.route("{\"module\":\"video\",\"method\":\"ottAlbumVideo\",\"params\":{\"albumId\":\"a1\"}}");
        openPage("video/v1.mp4");
        BBRouteManager.route("{\"module\":\"video\",\"method\":\"playMv\"}");
        Intent mv = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoOlActivity.class.getName(), mv.getComponent().getClassName());
        // playMv without params opens the MV page for the app's own key.
        assertEquals("com.jalnoren.app", mv.getStringExtra(VideoOlActivity.EXTRA_APP_KEY));
    }
}
