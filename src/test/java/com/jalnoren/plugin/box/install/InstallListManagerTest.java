/*
 * Tests the install list on a simulated device. Each test installs fake packages with chosen
 * first-install times into Robolectric's package manager, optionally writing an icon file, then
 * has InstallListManager build its list. Before each test query-all-packages is granted and both
 * JSON files in the data directory are deleted, so no list carries over. Checks cover which
 * packages qualify, their order, the black list file, and the states in which nothing is listed.
 */
package com.jalnoren.plugin.box.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.app.C;
import com.jalnoren.plugin.box.bean.LittleTrainAppInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A user who allowed storage: App sets writeSDCard at start. */
@Config(application = AppTestBase.StorageAllowedApp.class)
public class InstallListManagerTest extends AppTestBase {
    private final File dataDir = new File(C.Path.SD_PATH + "com.ralbetec.jalnoren/");

    @Before
    public void sdCardAndPermission() {
        Shadows.shadowOf(App.get()).grantPermissions(Manifest.permission.QUERY_ALL_PACKAGES);
        // Deleted so a list or black list from an earlier test is not read back.
        new File(dataDir, "install_list.json").delete();
        new File(dataDir, "install_black_list.json").delete();
    }

    /** Installs a user app into the package manager, with its icon file when withIcon. */
    private static void install(String pkg, long firstInstallTime, boolean withIcon) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = firstInstallTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // nonLocalizedLabel gives the package a label without needing string resources.
        info.applicationInfo.nonLocalizedLabel = pkg;
        Shadows.shadowOf(App.get().getPackageManager()).installPackage(info);
        File icon = new File(C.Path.ICON_PATH + "/" + pkg + ".png");
        icon.getParentFile().mkdirs();
        // The icon file either exists with one byte or is removed, so a stale icon from another
        // test cannot count.
        if (withIcon) {
            Files.write(icon.toPath(), new byte[]{1});
        } else {
            icon.delete();
        }
    }

    private static List<String> names(List<LittleTrainAppInfoBean> list) {
        List<String> names = new ArrayList<>();
        for (LittleTrainAppInfoBean bean : list) {
            names.add(bean.getPackageName());
        }
        return names;
    }

    @Test
    public void listsTheTwoNewestSiblingsWithIconsAndHonoursTheBlackList() throws Exception {
        // Only the com.ralbetec and com.ailiyong packages with an icon qualify, so noicon and
        // other.app drop out; newest first, the top two are new (300) and mid (200).
        install("com.ralbetec.old", 100, true);
        install("com.ralbetec.new", 300, true);
        install("com.ailiyong.mid", 200, true);
        install("com.ralbetec.noicon", 400, false);
        install("com.other.app", 500, true);
        InstallListManager manager = InstallListManager.getInstance();

        manager.startNow();
        assertEquals(List.of("com.ralbetec.new", "com.ailiyong.mid"), names(manager.getInstallList()));

        // With new black-listed, old (100) moves up behind mid (200).
        manager.addToBlackList("[\"com.ralbetec.new\"]");
        assertEquals(List.of("com.ailiyong.mid", "com.ralbetec.old"), names(manager.getInstallList()));
        // The black list is written to disk exactly as the JSON given.
        assertEquals("[\"com.ralbetec.new\"]", new String(Files.readAllBytes(new File(dataDir, "install_black_list.json").toPath())));

        install("com.ralbetec.newest", 600, true);
        // resumeIfPending rebuilds the list here: newest (600) leads, and new stays black-listed.
        manager.resumeIfPending();
        assertEquals(List.of("com.ralbetec.newest", "com.ailiyong.mid"), names(manager.getInstallList()));
    }

    @Test
    public void blackListingEveryShownAppClearsTheBlackList() throws Exception {
        install("com.ralbetec.a", 100, true);
        install("com.ailiyong.b", 200, true);
        // Black-listing both shown apps would leave nothing, so the black list is emptied and both
        // are listed again, b (200) before a (100).
        InstallListManager.getInstance().addToBlackList("[\"com.ralbetec.a\", \"com.ailiyong.b\"]");
        assertEquals(List.of("com.ailiyong.b", "com.ralbetec.a"), names(InstallListManager.getInstance().getInstallList()));
        // The file is left empty rather than removed.
        assertEquals("", new String(Files.readAllBytes(new File(dataDir, "install_black_list.json").toPath())));
    }

    @Test
    public void aMalformedBlackListDoesNotStopLaterRefreshes() throws Exception {
        install("com.ralbetec.a", 100, true);
        dataDir.mkdirs();
        // An unparsable black list makes process leave the list null.
        Files.write(new File(dataDir, "install_black_list.json").toPath(), "{".getBytes());
        InstallListManager.getInstance().process();
        assertNull(InstallListManager.getInstance().getInstallList());

        // Once the file is gone, the same manager instance lists again.
        new File(dataDir, "install_black_list.json").delete();
        InstallListManager.getInstance().process();
        assertEquals(List.of("com.ralbetec.a"), names(InstallListManager.getInstance().getInstallList()));
    }

    @Test
    public void nothingIsListedWithoutStorageOrPermission() throws Exception {
        install("com.ralbetec.a", 100, true);
        // writeSDCard off blocks listing; it is restored before the permission case below.
        App.writeSDCard = false;
        InstallListManager.getInstance().process();
        assertNull(InstallListManager.getInstance().getInstallList());

        App.writeSDCard = true;
        // Denying query-all-packages alone is enough to block listing.
        Shadows.shadowOf(App.get()).denyPermissions(Manifest.permission.QUERY_ALL_PACKAGES);
        InstallListManager.getInstance().process();
        assertNull(InstallListManager.getInstance().getInstallList());
    }
}
