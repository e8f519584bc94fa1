/*
 * Exposes the voice-pack manager to the app as a module. Home-page creation starts fetchSound, the
 * game asks gameGetSoundPath for the unpacked folder, and the startup flow checks
 * isShowLoadingView before it calls showLoadingView. Each of these reads the manager singleton's
 * public fields, and gameGetSoundPath also writes noAppSound, which later decides which duration
 * event the unzip thread ends.
 */
package com.jalnoren.plugin.googledownloadsound;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.googledownloadsound.view.GoogleDownloadSoundLoadingView;
import com.jalnoren.plugins.interfaces.IGoogleDownloadSound;
import com.jalnoren.plugins.pao.StartupViewPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.UIUtil;

public class PluginGoogleDownloadSound extends AppModule<IGoogleDownloadSound> implements IGoogleDownloadSound {

    public PluginGoogleDownloadSound(Context context) {
        super(context);
    }

    @Override
    public String gameGetSoundPath() {
        String localSoundDir = GoogleDownloadSoundManger.getInstance().getLocalSoundDir();

        // Reports Y unless the pack is missing for a non-English language and there is either no
        // network or a download url already set; for example, French, online, with the request not
        // yet answered gives Y.
        String hasSound = "Y";

        //代表全局来不及应用语音
        if (!"en".equals(UIUtil.getLanguage()) && TextUtils.isEmpty(localSoundDir)) {
            // Set even when the answer stays Y, so any unzip that finishes later counts as too
            // late for the global apply.
            GoogleDownloadSoundManger.getInstance().noAppSound = true;
            //无网络，或已启动下载
            if (!NetUtil.isNetActive() || !TextUtils.isEmpty(GoogleDownloadSoundManger.getInstance().downloadUrl)) {
                hasSound = "N";
            }
        }

        AiolosAnalytics.get().recordEvent(GoogleDownloadSoundAiolosKey.EVENT_SOUND_CHECK_SPARE, hasSound, getNetworkState());

        return localSoundDir;
    }

    /**
     * Unlike the manager's getNetworkType, this has a third value for no connection.
     */
    private String getNetworkState() {

        //能联网
        if (NetUtil.isNetActive()) {
            if (NetUtil.isUseTraffic()) {
                return "4g";
            }
            return "wifi";
        }

        //不能联网
        return "unnetwork";
    }

    @Override
    public String getModuleName() {
        return AppModuleName.GoogleDownloadSound;
    }

    @Override
    public String desc() {
        return AppModuleName.GoogleDownloadSound;
    }

    @Override
    public void onHomePageCreate() {
        super.onHomePageCreate();
        GoogleDownloadSoundManger.getInstance().fetchSound();
    }

    @Override
    public IGoogleDownloadSound getModuleImpl() {
        return this;
    }

    @Override
    public boolean isShowLoadingView() {
        //1、不联网，不显示
        if (!NetUtil.isNetActive()) {
            return false;
        }

        //2、本地无语音，当前正在下载 显示
        String localSoundDir = GoogleDownloadSoundManger.getInstance().getLocalSoundDir();
        // Shows nothing unless a download or unzip is running and no pack exists yet.
        if (!TextUtils.isEmpty(localSoundDir) || !GoogleDownloadSoundManger.getInstance().downloading) {
            return false;
        }

        //能联网
        if (TextUtils.isEmpty(localSoundDir) && GoogleDownloadSoundManger.getInstance().downloading) {
            //3.1、国际版的非英文环境，显示
            if (ApkUtil.isInternationalApp() && !"en".equals(UIUtil.getLanguage())) {
                // International builds show the view for every non-English language;
                // domestic-channel builds show it for any language.
                return true;
            }
            //3.2、国内定制版
            if (ApkUtil.isDomesticChannelInternationalApp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoadingView() {
        // Needs App.mainActivity to exist; the view fills the whole content area.
        GoogleDownloadSoundLoadingView loadingView = new GoogleDownloadSoundLoadingView(App.get().mainActivity);
        loadingView.startLoading();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        App.get().mainActivity.addContentView(loadingView, layoutParams);

        // The splash and startup views are removed only after the loading view has been attached.
        App.get().removeSplashView();

        StartupViewPao.INSTANCE.removeStartupView();
    }
}
