/*
 * Registers the in-house ad module. It forwards data reads and show counts to AdDataStore, and
 * slot handling and link opening to AdRouter. showRecommendAd reads the cached JSON for slot "32",
 * parses it, and shows a RecommendDialog on the current activity's UI thread. The module is its
 * own implementation and registers only in the main process.
 */
package com.jalnoren.plugin.babybusad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.plugin.babybusad.activity.WebAdActivity;
import com.jalnoren.plugin.babybusad.dialog.RecommendDialog;
import com.jalnoren.plugin.babybusad.domestic.AdDataStore;
import com.jalnoren.plugin.babybusad.domestic.AdRouter;
import com.jalnoren.plugins.interfaces.IBBAdSystem;
import com.jalnoren.utils.BBLogUtil;
import com.ralbetec.jalnoren.base.BBHelper;

/**
 * 自运营广告组件: 各广告位数据 (AdRouter), 展示次数, 广告网页和推荐弹窗
 */
public class PluginBBAdSystem extends AppModule<IBBAdSystem> implements IBBAdSystem {

    public PluginBBAdSystem(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.BBAdSystem;
    }

    @Override
    public IBBAdSystem getModuleImpl() {
        return this;
    }

    @Override
    public String desc() {
        return "自运营广告组件";
    }

    @Override
    public boolean autoRegister() {
        return BBHelper.isMainProcess();
    }

    @Override
    public String getADData(String type) {
        return AdDataStore.getData(type);
    }

    @Override
    public void handleLocalData(String type) {
        AdRouter.getInstance().handleAdType(type);
    }

    @Override
    public void writeShowTime(String key, String updateTime, String showNum, String mediaType) {
        // Only key and updateTime are passed on. The stored count restarts at one when updateTime
        // differs from the one last recorded for this key.
        AdDataStore.writeShowTime(key, updateTime);
    }

    @Override
    public void openAdWebView(String type, String url, String adId, String stat, String isSystemBrowser,
                              boolean isLandscape, boolean isShare) {
        AdRouter.getInstance().openAdLink(type, url, adId, stat, isSystemBrowser, isLandscape, isShare);
    }

    @Override
    public void showRecommendAd(String place) {
        // Slot "32" data is the first ad that the slot's handler saved as JSON. An empty string
        // means no ad.
        String data = AdDataStore.getData("32");
        Activity activity = App.get().getCurAct();
        BBLogUtil.d("BBAdSystem", "showRecommendAd " + place + " " + data);
        // Stops when there is no cached ad, or no live activity to host the dialog.
        if (TextUtils.isEmpty(data) || activity == null || activity.isFinishing()) {
            return;
        }
        ADMediaBean bean = new Gson().fromJson(data, ADMediaBean.class);
        // The dialog is created and shown on the UI thread, as Android requires for dialogs.
        activity.runOnUiThread(() -> new RecommendDialog(activity, bean).show());
    }

    @Override
    public boolean isInWebAdActivity() {
        // True only when the activity App currently tracks is a WebAdActivity.
        return App.get().getCurAct() instanceof WebAdActivity;
    }
}
