/*
 * Checks the simple download path of DownloadManagerPao against the test server. A missing remote
 * file reports start and then a download failure, and leaves no target file. A request whose third
 * argument is true, made while the active network is mobile data, fails at once with the not-Wi-Fi
 * reason. Both cases log to one shared event list and compare it whole, so the list is cleared
 * between them.
 */
package com.jalnoren.plugin.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.bean.BaseDownloadInfo;
import com.jalnoren.listeners.DownloadListener;
import com.jalnoren.plugins.pao.DownloadManagerPao;
import com.jalnoren.utils.downloadutils.ApiManager;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PluginDownloadManagerTest extends AppTestBase {
    /**
     * Filled by the listener in callback order; each assertion compares the full list, so order
     * and count both matter.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Only start, completed and failed (with its numeric reason) are recorded; progress and pause
     * are ignored, so list size counts just those three kinds.
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart(BaseDownloadInfo info) {
            events.add("start");
        }

        @Override
        public void onDownloading(BaseDownloadInfo info) {
        }

        @Override
        public void onPause(BaseDownloadInfo info) {
        }

        @Override
        public void onCompleted(BaseDownloadInfo info) {
            events.add("completed");
        }

        @Override
        public void onFailed(BaseDownloadInfo info, int reason, String errorMsg) {
            events.add("failed " + reason);
        }
    };

    @Test
    public void aMissingFileFailsAndWifiOnlyFailsOnMobileData() throws Exception {
        File target = new File(App.get().getFilesDir(), "x/none.zip");
        DownloadManagerPao.startSimpleDownload(ApiManager.getCommonUrl("resources/sound/none.zip"), target.getPath(), false, listener);
        // Two entries means start plus one terminal event, so the assertion below runs only after
        // the download has finished one way or the other.
        await(() -> events.size() == 2);
        assertEquals(List.of("start", "failed " + PluginDownloadManager.REASON_DOWNLOAD_FAILED), events);
        // A failed download must not leave a partial file at the target path.
        assertFalse(target.exists());

        // Cleared so the second assertion sees only the events of the second request.
        events.clear();
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric's shadow makes the active network a connected mobile network, which is what
        // the true flag in the next call is checked against.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        DownloadManagerPao.startSimpleDownload(ApiManager.getCommonUrl("resources/sound/1000.zip"), target.getPath(), true, listener);
        // No await here: the failure is already recorded when the call returns, and no start event
        // comes before it.
        assertEquals(List.of("failed " + PluginDownloadManager.REASON_NOT_WIFI), events);
    }
}
