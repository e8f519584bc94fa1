/*
 * Registers an app module that starts the ad mediation manager after SDK init. It then answers
 * splash, banner and switch queries by delegating to AdManager, BannerManager and AdSwitchConfig.
 * The module returns itself as its implementation, so the interface object and the registered
 * module are the same. It registers itself only in the main process. Each switch query reads
 * AdSwitchConfig on every call, and nothing is cached here.
 */
package com.jalnoren.plugin.admanager;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.app.App;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugins.interfaces.IAdManager;
import com.jalnoren.plugins.pao.AdBasePao;
import com.ralbetec.jalnoren.ad.core.AdManager;
import com.ralbetec.jalnoren.ad.core.AdSwitchConfig;
import com.ralbetec.jalnoren.ad.core.BannerManager;
import com.ralbetec.jalnoren.base.BBHelper;

/**
 * 广告管理组件: 启动时初始化 AdManager (开关、广告配置), 对外提供开屏、banner 和各广告开关
 */
public class PluginAdManager extends AppModule<IAdManager> implements IAdManager {

    public PluginAdManager(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return AppModuleName.AdManager;
    }

    @Override
    public IAdManager getModuleImpl() {
        return this;
    }

    @Override
    public String desc() {
        return "广告管理组件";
    }

    @Override
    public boolean autoRegister() {
        // Returning false outside the main process keeps the module from auto-registering there.
        return BBHelper.isMainProcess();
    }

    @Override
    public void afterSDKInit() {
        // AdManager is initialized only here, after the base class has finished its own SDK-init
        // step.
        super.afterSDKInit();
        AdManager.getInstance().init();
    }

    @Override
    public void preloadOpenScreen(IADPollingRequestListener listener) {
        AdManager.getInstance().preloadOpenScreen(listener);
    }

    @Override
    public void showOpenScreen(ViewGroup container, BBADSplashActionListener listener) {
        AdManager.getInstance().showSplash(container, listener);
    }

    @Override
    public void releaseOpenScreen() {
        // Acts on whichever activity is current at call time. When none is tracked, the call does
        // nothing.
        Activity activity = App.get().getCurAct();
        if (activity != null) {
            AdBasePao.Companion.splashOnDestroy(activity);
        }
    }

    @Override
    public void removeAllBanner() {
        BannerManager.getInstance().destroyAllBanners();
    }

    @Override
    public boolean isShowBannerCloseButton() {
        // The close-button visibility comes from a named switch key, not from a typed helper.
        return AdSwitchConfig.isOn("admanager_4");
    }

    @Override
    public boolean isSplashSelfADClickAreaFull() {
        return AdSwitchConfig.isOn("startup_full_click_state");
    }

    @Override
    public boolean startupThirdAdJumpUrlIsFull() {
        return AdSwitchConfig.isOn("thirdad_startup_full_click_state");
    }

    @Override
    public boolean isStartUpOpen() {
        // isStartUpOpen and isMediaStartUpOpen read different switches: a typed helper here, and
        // the "startup_state" key in the method below.
        return AdSwitchConfig.isType1SwitchOn();
    }

    @Override
    public boolean isMediaStartUpOpen() {
        return AdSwitchConfig.isOn("startup_state");
    }

    @Override
    public boolean isMediaShutDownOpen() {
        // The exit slot uses its own helper instead of a numbered type helper.
        return AdSwitchConfig.isExitSwitchOn();
    }

    @Override
    public boolean isInfixOpen() {
        return AdSwitchConfig.isType3SwitchOn();
    }

    @Override
    public boolean isMediaWelcomReOpen() {
        return AdSwitchConfig.isType4SwitchOn();
    }

    @Override
    public boolean isMediaMvReOpen() {
        return AdSwitchConfig.isType22SwitchOn();
    }

    @Override
    public boolean isAdMvPasterOpen() {
        return AdSwitchConfig.isType16SwitchOn();
    }

    @Override
    public boolean isBannerOpen() {
        return AdSwitchConfig.isType17SwitchOn();
    }

    @Override
    public boolean isParentEntryOpen() {
        return AdSwitchConfig.isType24SwitchOn();
    }

    @Override
    public boolean isWelcomeInsertOpen() {
        return AdSwitchConfig.isType28SwitchOn();
    }

    @Override
    public boolean isAdRestOpen() {
        return AdSwitchConfig.isType10SwitchOn();
    }

    @Override
    public boolean isAdRecommendOpen() {
        return AdSwitchConfig.isOn("game_re_state");
    }

    @Override
    public boolean isRestAppOpen() {
        return AdSwitchConfig.isOn("rest_app_state");
    }

    @Override
    public boolean isRestStoryOpen() {
        return AdSwitchConfig.isOn("rest_story_state");
    }
}
