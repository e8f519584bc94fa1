/*
 * Tests the storage pages under the host's space menu. Downloaded sub-packages come from the
 * child_package_list preference. Cached videos come from whichever module is registered as
 * VideoOl. Talk2kiki cache tabs come from talk2kiki_cache_list when the TALK2KIKI metadata flag is
 * on. The helpers make temp folders of a known byte size, lay out lists so rows exist, find the
 * visible child page, and check and delete a row through the confirm dialog. Deletions are awaited
 * on the file or on the module call.
 */
package com.jalnoren.plugin.parentcenter.ui;

import static com.jalnoren.plugin.parentcenter.ui.FeedbackActivityTest.guardedClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bean.VideoCacheBean;
import com.jalnoren.plugin.parentcenter.ParentCenterHostTest;
import com.jalnoren.plugin.parentcenter.R;
import com.jalnoren.plugin.parentcenter.base.SonPackageBean;
import com.jalnoren.plugin.parentcenter.ui.activity.ParentCenterActivity;
import com.jalnoren.plugin.parentcenter.ui.fragment.CacheManagerFragment;
import com.jalnoren.plugin.parentcenter.ui.fragment.DownloadManagerFragment;
import com.jalnoren.plugin.parentcenter.ui.fragment.VideoManagerFragment;
import com.jalnoren.plugin.parentcenter.ui.presenter.DownloadManagerPresenter;
import com.jalnoren.plugin.parentcenter.ui.view.DownloadManagerView;
import com.jalnoren.plugins.interfaces.IVideoOl;
import com.jalnoren.utils.SpUtil;
import com.ralbetec.jalnoren.base.ModuleManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 4: storage, from the host's space menu. */
public class StorageTest extends AppTestBase {

    /**
     * Each folder holds one zero-filled file, so its size equals bytes; folders of 5 and 7 bytes
     * give the 12 the presenter test expects.
     */
    static File folderOf(String name, int bytes) throws Exception {
        File dir = Files.createTempDirectory(name).toFile();
        Files.write(new File(dir, "data.bin").toPath(), new byte[bytes]);
        return dir;
    }

    /**
     * An exact 800 by 1600 size lets the list bind its rows; a list that was never measured has no
     * view holders to click.
     */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
    }

    /**
     * The space fragment shows one child page at a time and hides the others, so the first child
     * that is not hidden is the page on screen. Pending transactions run on both managers first so
     * newly added pages are counted.
     */
    static Fragment child(ParentCenterActivity host) {
        host.getSupportFragmentManager().executePendingTransactions();
        Fragment space = host.getSupportFragmentManager().findFragmentById(R.id.pc_content);
        space.getChildFragmentManager().executePendingTransactions();
        for (Fragment f : space.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Checks the row at position and deletes the checked rows through ConfirmDialog. */
    static void checkAndDelete(Fragment page, int position) throws Exception {
        // Idling first lets pending main-thread work reach the list before it is laid out.
        ShadowLooper.idleMainLooper();
        RecyclerView list = page.requireView().findViewById(R.id.recy_view);
        layout(list);
        // Tapping img_bg checks the row, and rel_delete then asks for confirmation in a dialog.
        guardedClick(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_bg));
        guardedClick(page.requireView().findViewById(R.id.rel_delete));
        // This confirms the deletion in the most recent dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
    }

    @Test
    public void downloadedPackagesAreListedAndDeleted() throws Exception {
        File kept = folderOf("kept", 10);
        File deleted = folderOf("deleted", 20);
        // Listed oldest first, "old" (timestamp 100) and "new" (200) sit at rows 1 and 2, so
        // deleting row 2 removes the "deleted" folder and keeps the other.
        SpUtil.putString("child_package_list", "[{\"name\":\"old\",\"subpkgPath\":\"" + kept + "\",\"timestamp\":\"100\"},"
                + "{\"name\":\"new\",\"subpkgPath\":\"" + deleted + "\",\"subsoundPath\":\"\",\"timestamp\":\"200\"}]");
        // fromKind "1" opens the space menu with the download page as its visible child.
        ParentCenterActivity host = ParentCenterHostTest.openThroughPao("{\"fromKind\":\"1\",\"isChangeMenu\":true}").get();
        Fragment page = child(host);
        assertTrue(page instanceof DownloadManagerFragment);

        checkAndDelete(page, 2);
        await(() -> !deleted.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void presenterListsVisibleNonEmptyPackagesOldestFirst() throws Exception {
        File a = folderOf("a", 5);
        File b = folderOf("b", 7);
        // Of four entries, two are shown. "hidden" is left out because isOpen is "1", and "empty"
        // because its path has no size. "a" joins two paths with "|" and sums them, 5 + 7 = 12.
        // With timestamp 0 it comes before "b" at 300.
        SpUtil.putString("child_package_list", "["
                + "{\"name\":\"b\",\"subpkgPath\":\"" + b + "\",\"timestamp\":\"300\"},"
                + "{\"name\":\"hidden\",\"subpkgPath\":\"" + a + "\",\"timestamp\":\"1\",\"isOpen\":\"1\"},"
                + "{\"name\":\"empty\",\"subpkgPath\":\"/nowhere\",\"timestamp\":\"2\"},"
                + "{\"name\":\"a\",\"subpkgPath\":\"" + a + "|" + b + "\",\"timestamp\":\"0\"}]");
        List<SonPackageBean> shown = new ArrayList<>();
        DownloadManagerPresenter presenter = new DownloadManagerPresenter(new DownloadManagerView() {
            public void initPackList(List<? extends SonPackageBean> list) { shown.addAll(list); }
            public void showNoDataView() { }
            public void initPackSize(String size) { }
        });
        presenter.initSonPackageData();
        assertEquals(2, shown.size());
        assertEquals("a", shown.get(0).getName());
        assertEquals(12, shown.get(0).getPackSize());
        // Timestamp 0 gives the never-used text instead of a day count.
        assertTrue(shown.get(0).getDescribe().endsWith("未使用过"));

        // getTime takes seconds as a string: the same day reads today, 86400 seconds back reads
        // yesterday, and 3 * 86400 back reads three days ago.
        long now = System.currentTimeMillis() / 1000;
        assertEquals("今天使用", presenter.getTime(String.valueOf(now)));
        assertEquals("昨天使用", presenter.getTime(String.valueOf(now - 86400)));
        assertEquals("3天前使用", presenter.getTime(String.valueOf(now - 3 * 86400)));
    }

    @Test
    public void cachedVideosComeFromTheVideoModuleAndAreDeletedThroughIt() throws Exception {
        VideoModule videos = new VideoModule(App.get());
        // in place of the registered video module, to see the calls the storage page makes
        ModuleManager.removeModule(videos.getModuleName());
        // Adding the test module after removing the registered one makes lookups by the VideoOl
        // name reach it.
        ModuleManager.addAppModule(videos);
        ParentCenterActivity host = ParentCenterHostTest.openThroughPao(null).get();
        TabLayout tabs = host.findViewById(R.id.rg_titleTop);
        // Tab 1 is the video page.
        tabs.getTabAt(1).select();
        Fragment page = child(host);
        assertTrue(page instanceof VideoManagerFragment);

        // Row 1 is the cached video titled "unused", which is what the module below is expected to
        // receive for deletion.
        checkAndDelete(page, 1);
        await(() -> videos.deleted.size() == 1);
        assertEquals("unused", videos.deleted.get(0).getTitle());
    }

    @Test
    public void withoutTheVideoModuleTheVideoTabIsEmpty() {
        // Without the test module registered as VideoOl, the video tab shows its no-data view.
        ParentCenterActivity host = ParentCenterHostTest.openThroughPao(null).get();
        ((TabLayout) host.findViewById(R.id.rg_titleTop)).getTabAt(1).select();
        assertEquals(View.VISIBLE, child(host).requireView().findViewById(R.id.rel_nodata).getVisibility());
    }

    @Test
    public void talk2kikiTabsComeFromPreferences() throws Exception {
        // The flag switches the space menu to the talk2kiki tabs; the finally block removes it so
        // later tests see the default tabs.
        App.get().METADATA.putBoolean("TALK2KIKI", true);
        File game = folderOf("game", 8);
        // Two tab names give two tabs: the first lists one game entry whose folder holds 8 bytes,
        // and the second lists nothing.
        SpUtil.putString("talk2kiki_cache_list", "[{\"tabName\":\"游戏\",\"cacheList\":[{\"name\":\"g\",\"timestamp\":\"1\",\"resPathList\":[\""
                + game + "\"]}]},{\"tabName\":\"音频\",\"cacheList\":[]}]");
        try {
            ParentCenterActivity host = ParentCenterHostTest.openThroughPao(null).get();
            TabLayout tabs = host.findViewById(R.id.rg_titleTop);
            assertEquals(2, tabs.getTabCount());
            tabs.getTabAt(1).select();
            tabs.getTabAt(0).select();
            Fragment page = child(host);
            assertTrue(page instanceof CacheManagerFragment);
            checkAndDelete(page, 1);
            await(() -> !game.exists());
            assertFalse(game.exists());
        } finally {
            App.get().METADATA.remove("TALK2KIKI");
        }
    }

    @Test
    public void talk2kikiCleanUpBarSlidesUpWhileARowIsChecked() throws Exception {
        // The same flag and a single tab with one game entry, so only one row can be checked.
        App.get().METADATA.putBoolean("TALK2KIKI", true);
        SpUtil.putString("talk2kiki_cache_list", "[{\"tabName\":\"游戏\",\"cacheList\":[{\"name\":\"g\",\"timestamp\":\"1\","
                + "\"resPathList\":[\"" + folderOf("game", 8) + "\"]}]}]");
        try {
            Fragment page = child(ParentCenterHostTest.openThroughPao(null).get());
            ShadowLooper.idleMainLooper();
            RecyclerView list = page.requireView().findViewById(R.id.recy_view);
            layout(list);
            guardedClick(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_bg));
            // Advancing the main looper by one second lets the bar's slide run to its end.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            View bar = page.requireView().findViewById(R.id.rel_bttom);
            // The bar has a real height, and its translation equals minus that height, so it has
            // moved up by exactly its own height.
            assertTrue(bar.getHeight() > 0);
            assertEquals(-bar.getHeight(), bar.getTranslationY(), 0);
        } finally {
            App.get().METADATA.remove("TALK2KIKI");
        }
    }

    /** A video module holding two cached videos. */
    static class VideoModule extends AppModule<IVideoOl> implements IVideoOl {
        /**
         * Every list passed to deleteVideoCache is added here, so the test can read what the page
         * asked to delete.
         */
        final List<VideoCacheBean> deleted = new ArrayList<>();

        VideoModule(Context context) {
            super(context);
        }

        /**
         * Returns the VideoOl name so this module takes the place of the removed one.
         */
        @Override public String getModuleName() { return AppModuleName.VideoOl; }
        @Override public IVideoOl getModuleImpl() { return this; }
        /**
         * The navigation calls do nothing, since the storage page is not expected to use them.
         */
        @Override public void toVideoAlbum(String albumId) { }
        @Override public void toVideoPage() { }
        @Override public void toVideoPage(String appKey, String category, boolean isCycle) { }

        @Override
        public List<VideoCacheBean> getVideoCacheList() {
            // Each call returns new beans, so the page gets the same two entries every time it
            // asks.
            List<VideoCacheBean> list = new ArrayList<>();
            list.add(new VideoCacheBean("used", null, null, null, 30, System.currentTimeMillis(), false));
            list.add(new VideoCacheBean("unused", null, null, null, 20, 0, false));
            return list;
        }

        @Override
        public void deleteVideoCache(List<VideoCacheBean> list) {
            // Records the request instead of deleting anything, which is what the await in the
            // video test polls.
            deleted.addAll(list);
        }
    }
}
