/*
 * Shared instance that shows a one-button alert on the app's current activity; the passed context
 * only resolves the message text.
 */
package com.jalnoren.plugin.videool.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.plugin.videool.R;

/**
 * 视频无法播放时的网络提示
 */
public class NetworkDialogHelper {
    private static final NetworkDialogHelper INSTANCE = new NetworkDialogHelper();

    public static NetworkDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 没有网络
     */
    public void showNoNetworkDialog(Context context) {
        show(context, R.string.videool_no_network);
    }

    /**
     * 有网络但没有可播放的视频(如移动数据下没有已下载的视频)
     */
    public void showNetworkDialog(Context context) {
        show(context, R.string.videool_network_error);
    }

    private void show(Context context, int message) {
        Activity activity = App.get().getCurAct();
        // With no current activity, or one that is finishing, the dialog has no window, so the
        // message is dropped rather than queued.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(context.getString(message))
                .setPositiveButton(R.string.videool_ok, null)
                .show();
    }
}
