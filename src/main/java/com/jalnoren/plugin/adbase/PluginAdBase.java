/*
 * Connects the app's module system to an ad SDK. As a BaseAppModule that auto-registers only in
 * the main process, it builds an AdConfig in initSDK, wiring in analytics forwarding,
 * device-identifier callbacks and static ExtraConfig hooks, and then hands the config to
 * BaybusAdStrategy. After that, each IAdBase call for splash, native, reward video and banner goes
 * straight to a singleton helper: SplashHelper, NativeHelper, RewardVideoHelper or BannerHelper.
 * Activity resume and pause events are forwarded to BannerHelper. Later changes to demo ids and
 * personal data go through JalnoRenAd.getInstance() instead of rebuilding the config built here.
 */
package com.jalnoren.plugin.adbase;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.ad.BBADRewordVideoActionListener;
import com.jalnoren.ad.BBADSplashActionListener;
import com.jalnoren.ad.BannerConfig;
import com.jalnoren.ad.IADPollingRequestListener;
import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.interfaces.IInterstitialCallback;
import com.jalnoren.managers.DeviceInfoManager;
import com.jalnoren.plugins.interfaces.IAdBase;
import com.jalnoren.plugins.pao.AdManagerPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.ralbetec.jalnoren.ad.core.AdConfig;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.ExtraConfig;
import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BaybusAdStrategy;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;

import java.util.List;

public class PluginAdBase extends BaseAppModule implements IAdBase {

    private static final String TAG = "JalnoRenAd";

    public PluginAdBase(Context context) {
        super(context);
    }

    @Override
    public boolean autoRegister() {
        // Returns true only when BBHelper reports the main process, so in any other process of the
        // app this module does not ask to be registered.
        return BBHelper.isMainProcess();
    }

    @Override
    public void initSDK() {
        super.initSDK();
        // The config is filled in three steps here (analytics, device callbacks, static
        // ExtraConfig hooks) and is finished by initSDK(AdConfig), which sets the debug and
        // privacy flags before starting the strategy layer.
        AdConfig adConfig = new AdConfig();
        // Each event is first logged with its readable name, looked up in adConfig's analytics
        // event table, and then forwarded with the same arguments: the calculateEvent overloads go
        // to AiolosAnalysisManager and the recordEvent overloads go to the static AnalysisManager.
        adConfig.setAnalyticsEventRecorder(new IAnalyticsEventRecorder() {
            @Override
            public void calculateEvent(String id) {
                LogUtil.i("Pay_calculateEvent eventId:" + id + ",name:" + adConfig.getAnalyticsEvent().convertIdToString(id));
                AiolosAnalysisManager.getInstance().calculateEvent(id);
            }

            @Override
            public void recordEvent(String key) {
                LogUtil.i("Pay_recordEvent eventId:" + key + ",name:" + adConfig.getAnalyticsEvent().convertIdToString(key));
                AnalysisManager.recordEvent(key);
            }

            @Override
            public void calculateEvent(String id, String value) {
                LogUtil.i("Pay_calculateEvent eventId:" + id + ",name:" + adConfig.getAnalyticsEvent().convertIdToString(id) + ",msg:" + value);
                AiolosAnalysisManager.getInstance().calculateEvent(id, value);
            }

            @Override
            public void recordEvent(String key, String value) {
                LogUtil.i("Pay_recordEvent eventId:" + key + ",name:" + adConfig.getAnalyticsEvent().convertIdToString(key) + ",value:" + value);
                AnalysisManager.recordEvent(key, value);
            }

            @Override
            public void calculateEvent(String id, String value, String msg) {
                LogUtil.i("Pay_calculateEvent eventId:" + id + ",name:" + adConfig.getAnalyticsEvent().convertIdToString(id) + ",tag:" + value + ",msg:" + msg);
                AiolosAnalysisManager.getInstance().calculateEvent(id, value, msg);
            }

            @Override
            public void recordEvent(String key, String value1, String value2) {
                LogUtil.i("Pay_recordEvent key:" + key + ",name:" + adConfig.getAnalyticsEvent().convertIdToString(key) + ",value1:" + value1 + ",value2:" + value2);
                AnalysisManager.recordEvent(key, value1, value2);
            }
        });
        // canUsePhoneState and canUseMacAddress return false unconditionally; each identifier
        // getter delegates to DeviceInfoManager, and getImeis returns its two-card IMEI array.
        adConfig.setDeviceCallBack(new AdConfig.DeviceCallBack() {
            @Override
            public boolean canUsePhoneState() {
                return false;
            }

            @Override
            public boolean canUseMacAddress() {
                return false;
            }

            @Override
            public String getImei() {
                return DeviceInfoManager.get().getImei();
            }

            @Override
            public String[] getImeis() {
                return DeviceInfoManager.get().getTwoCardImeiInfo();
            }

            @Override
            public String getAndroidId() {
                return DeviceInfoManager.get().getAndroidID();
            }

            @Override
            public String getMacAddress() {
                return DeviceInfoManager.get().getMac();
            }
        });


        // 穿山甲关闭广告后的操作
        ExtraConfig.Csj.dislikeCallback = new Runnable() {
            @Override
            public void run() {
                // The Runnable receives no placement, so every banner is removed through
                // AdManagerPao rather than just the one that was dismissed.
                AdManagerPao.removeAllBanner();
            }
        };

        // 优量汇横幅广告关闭后的操作
        ExtraConfig.Gdt.bannerCloseCallback = new Runnable() {
            @Override
            public void run() {
                // Same handling as the Csj dislike hook: all banners are removed.
                AdManagerPao.removeAllBanner();
            }
        };


        // 华为渠道禁用穿山甲的下载通知
        ExtraConfig.Csj.disableCsjDownloadNotification = ChannelUtil.isHuawei();

        // The static ExtraConfig fields are assigned before this call, so they are already set
        // when BaybusAdStrategy.init runs.
        initSDK(adConfig);
    }

    @Override
    public void splashOnResume(Activity activity) {
        // The three splash lifecycle hooks pass the activity unchanged to
        // SplashHelper.getInstance().
        SplashHelper.getInstance().onResume(activity);
    }

    @Override
    public void splashOnPause(Activity activity) {
        SplashHelper.getInstance().onPause(activity);
    }

    @Override
    public void splashOnDestroy(Activity activity) {
        SplashHelper.getInstance().onDestroy(activity);
    }


    @Override
    public void loadNative(String placementId, List<AdConfigItemBean> adConfigItemBeans, IInterstitialCallback iInterstitialCallback) {
        // All three native calls pass placementId unchanged to NativeHelper, so a caller uses the
        // same id for load, the loaded check and show.
        NativeHelper.getInstance().load(placementId, adConfigItemBeans, iInterstitialCallback);
    }

    @Override
    public boolean isNativeLoaded(String placementId) {
        return NativeHelper.getInstance().isLoaded(placementId);
    }

    @Override
    public void showNative(String placementId, ViewGroup container, List<View> closeViews) {
        NativeHelper.getInstance().show(placementId, container, closeViews);
    }


    @Override
    public void loadSplash(List<AdConfigItemBean> list, IADPollingRequestListener listener) {
        // The splash click-area setting is re-read from AdManagerPao on every load, so a change
        // takes effect on the next splash request and not only at startup.
        ExtraConfig.Huawei.disableClickForSplashWhenDowloadApp = AdManagerPao.isSplashSelfADClickAreaFull();
        SplashHelper.getInstance().load(list, listener);
    }

    @Override
    public void showSplash(ViewGroup viewGroup, BBADSplashActionListener listener) {
        SplashHelper.getInstance().show(viewGroup, listener);
    }

    @Override
    public boolean isSplashLoaded() {
        return SplashHelper.getInstance().isLoaded();
    }

    @Override
    public void loadRewardVideo(List<AdConfigItemBean> list, boolean showAfterLoad) {
        // With showAfterLoad true, RewardVideoHelper plays the video as soon as it loads;
        // otherwise showRewardVideo has an effect only once isRewardVideoLoaded is true.
        RewardVideoHelper.getInstance().load(list, showAfterLoad);
    }

    @Override
    public boolean isRewardVideoLoaded() {
        return RewardVideoHelper.getInstance().isLoaded();
    }

    @Override
    public boolean isRewardVideoLoadind() {
        return RewardVideoHelper.getInstance().isLoading();
    }

    @Override
    public void showRewardVideo(BBADRewordVideoActionListener listener) {
        RewardVideoHelper.getInstance().show(listener);
    }

    @Override
    public void showBanner(List<AdConfigItemBean> configItemBeans, String placementId, BannerConfig bannerSize) {
        // Banners are shown and removed by placementId through BannerHelper.INSTANCE.
        BannerHelper.INSTANCE.showBanner(configItemBeans, placementId, bannerSize);
    }

    @Override
    public void removeBanner(String placementId) {
        BannerHelper.INSTANCE.removeBanner(placementId);
    }

    @Override
    public void onHomePageDestroy() {
        super.onHomePageDestroy();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // The null check guards the toString call; banners are resumed for the activity identified
        // by its toString() value, the same form passed on pause.
        if (activity != null) {
            BannerHelper.INSTANCE.onResume(activity.toString());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        if (activity != null) {
            BannerHelper.INSTANCE.onPause(activity.toString());
        }
    }


    public void initSDK(AdConfig adConfig) {
        boolean debug = BBHelper.isDebug();
        adConfig.setDebug(debug);
        // 开发版本测试id生效
        if (debug) {
            // In debug builds only, the demo-id switch is read from the private "test" preferences
            // and defaults to false when absent; in other builds the demo-id setting stays as
            // AdConfig has it.
            SharedPreferences sp = App.get().getSharedPreferences("test", Context.MODE_PRIVATE);
            boolean useDemoId = sp.getBoolean("test_ad_enable_demoid", false);
            adConfig.setUseDemoId(useDemoId);
        }
        //广告是否选择个性化
        adConfig.setDisablePersonalData(!ParentCenterPao.getAdPersonalizedState());

        // Personal data was disabled just above by inverting the parent-center switch
        // (personalized true gives disable false). Once every flag is set, the config is passed to
        // BaybusAdStrategy together with the application object from App.get().
        BaybusAdStrategy.init(App.get(), adConfig);
    }

    public void setUseDemoId(boolean bUseDemoId) {
        // Changes the demo-id flag on the config held by JalnoRenAd at runtime, in any build,
        // unlike initSDK, which reads the preference only in debug.
        JalnoRenAd.getInstance().getAdConfig().setUseDemoId(bUseDemoId);
    }

    @Override
    public void updatePersonalData(boolean disablePersonalData) {
        // The flag is passed as given, whereas initSDK inverts ParentCenterPao's personalized
        // state before setting it.
        JalnoRenAd.getInstance().updatePersonalData(App.get(), disablePersonalData);
    }

    @Override
    public String desc() {
        return "广告基础组件";
    }

    @Override
    public Object getModuleImpl() {
        // Returns this same object, so getModuleImpl hands out this IAdBase implementation.
        return this;
    }

    @Override
    public String getModuleName() {
        return "AdBase";
    }
}
