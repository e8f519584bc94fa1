package com.jalnoren.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalnoren.app.App;

/**
 * 应用市场下载
 */
public class BusinessMarketUtil {

    private static Intent marketIntent(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 下载走应用市场: 开关 download_state 为 1 且本机有应用市场
     */
    public static boolean checkDownloadMarket() {
        // The store intent is resolved for this app's own package only to learn whether any store
        // app is installed. && skips that lookup while the switch is off.
        return "1".equals(SpUtil.getString("download_state", "0"))
                && marketIntent(App.get().packName).resolveActivity(App.get().getPackageManager()) != null;
    }

    public static void openDownloadMarket(String packageName) {
        try {
            App.get().startActivity(marketIntent(packageName));
        } catch (ActivityNotFoundException e) {
            BBLogUtil.e("BusinessMarketUtil", "no market for " + packageName);
        }
    }

    /**
     * 推荐位的市场掩码: 清单 meta-data MARKET_CHANNELS_SORT
     */
    public static String getBoxMask() {
        String mask = App.get().METADATA.getString("MARKET_CHANNELS_SORT");
        // Missing meta-data gives "" rather than null.
        return mask == null ? "" : mask;
    }
}
