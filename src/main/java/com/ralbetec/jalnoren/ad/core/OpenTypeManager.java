/*
 * Fetches the remote switch configuration, flattens each section into string key/value pairs,
 * saves them in one batch through SpUtil and reports each pair as an analytics event.
 * requestAdSwitch starts the network call. On success, applyOpenType keeps the raw data in
 * openTypeData, builds one map per section, sends the events, saves the merged map, and then
 * logSwitchConfig dumps the effective switches in debug builds. On failure openTypeData is cleared
 * and the callback gets a failure message. A single shared instance holds openTypeData, so callers
 * reach it through getInstance.
 */
package com.ralbetec.jalnoren.ad.core;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.app.ExtendC;
import com.jalnoren.plugin.admanager.bean.OpenTypeBean;
import com.jalnoren.plugins.pao.HuaweiPao;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.PayUtil;
import com.jalnoren.utils.SpUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Description：开关管控总入口
 */
public class OpenTypeManager {
    //单例模式之内部类静态实例
    private static class SingletonHolder {
        /**
         * The holder class is initialized only on the first getInstance call, and JVM class
         * initialization creates this instance once even if several threads make that first call
         * together.
         */
        private static final OpenTypeManager instance = new OpenTypeManager();
    }

    public static OpenTypeManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the instance.
     */
    private OpenTypeManager() {
    }

    //开关值
    public OpenTypeBean.DataBean openTypeData;

    /**
     * 请求开关配置，成功后保存到本地并上报事件
     */
    public void requestAdSwitch(final InitCallback callback) {
        // These locals only feed the debug log line below; the request recomputes the same values
        // when it builds its parameters.
        String url = UrlUtil.getAdSwitchUrl();
        String channel = App.get().channel;
        String pakageName = App.get().packName;
        String language = UIUtil.getLanguageInt() + "";
        String phoneType = UIUtil.getDeviceManufacturer();
        String versionCode = App.get().versionCode + "";
        BBLogUtil.e("requestOpenType data = 2|" + channel + "|" + pakageName + "|" + language + "|" + phoneType + "|" + versionCode);

        BBLogUtil.ad("request ad switch");
        // Sends the same six values after a fixed "2" first parameter;
        // subscribeOn(Schedulers.io()) runs the request off the calling thread, and the observer
        // then takes either onSuccess or onFail.
        AdApiProvider.getApi().getOpenType(url, "2", App.get().channel, App.get().packName,
                UIUtil.getLanguageInt() + "", UIUtil.getDeviceManufacturer(), App.get().versionCode + "")
                .subscribeOn(Schedulers.io())
                .subscribe(new BBResponseObserver<OpenTypeBean>() {
                    @Override
                    public void onSuccess(OpenTypeBean response) {
                        super.onSuccess(response);
                        BBLogUtil.ad("request ad switch success");
                        LogUtil.e("Marlo", JsonUtil.toJson(response));
                        // applyOpenType finishes before callback.onSuccess, so the caller is
                        // notified only after the switches are saved. If the status is not "1" or
                        // data is absent they are left as they were, yet the callback still
                        // reports success.
                        applyOpenType(response);
                        callback.onSuccess();
                    }

                    @Override
                    public void onFail(Response<OpenTypeBean> response, Throwable t) {
                        super.onFail(response, t);
                        // Clearing the field lets readers of openTypeData see that no fresh
                        // configuration is held; switches saved by an earlier success are not
                        // touched here, so logSwitchConfig still prints them.
                        openTypeData = null;
                        BBLogUtil.ad("request ad switch fail" + t.getMessage());
                        logSwitchConfig();
                        callback.onFail("request ad switch fail");
                    }
                });
    }

    private void applyOpenType(OpenTypeBean responseBody) {
        // Only status "1" is accepted. Any other status, or a null data section, leaves
        // openTypeData, the stored switches and the events unchanged and skips the debug dump.
        if ("1".equals(responseBody.getStatus())) {
            BBLogUtil.ad("开关配置：" + new Gson().toJson(responseBody, OpenTypeBean.class));
            OpenTypeBean.DataBean data = responseBody.getData();
            if (data != null) {
                openTypeData = data;
                OpenTypeBean.DataBean.AdBean bean = data.getAd();
                OpenTypeBean.DataBean.MediaBean mediaBean = data.getMedia();
                OpenTypeBean.DataBean.ThirdAdBean thirdAdBean = data.getThirdAd();
                OpenTypeBean.DataBean.PayBean payBean = data.getPay();
                OpenTypeBean.DataBean.InspireBean inspireBean = data.getInspire();

                // Each builder returns a fresh HashMap of string values under fixed storage keys;
                // the sub-sections are passed straight in, and only the other-section builder
                // checks its argument for null.
                Map<String, String> adStateMap = buildAdSwitchMap(bean);
                Map<String, String> mediaMap = buildMediaSwitchMap(mediaBean);
                Map<String, String> thirdMap = buildThirdAdSwitchMap(thirdAdBean);
                Map<String, String> payMap = buildPaySwitchMap(payBean);
                Map<String, String> inspireMap = buildInspireSwitchMap(inspireBean);
                Map<String, String> otherMap = buildOtherSwitchMap(data.getOther());

                //直客事件在合并前单独发送
                sendSwitchEvents("直客", adStateMap);

                //合并所有map
                adStateMap.putAll(mediaMap);
                // After these putAll calls adStateMap holds every section, and if two sections
                // shared a key, the value from the later putAll would replace the earlier one.
                adStateMap.putAll(thirdMap);
                adStateMap.putAll(payMap);
                adStateMap.putAll(inspireMap);
                adStateMap.putAll(otherMap);

                //保存开关到本地
                SpUtil.putStringMap(adStateMap);

                //发送其他事件
                sendSwitchEvents("自媒体", mediaMap);
                // These events use the unmerged per-section maps, so each pair is reported once
                // under its own category; the save already happened, so an exception while sending
                // cannot undo it.
                sendSwitchEvents("第三方广告", thirdMap);
                sendSwitchEvents("支付", payMap);
                sendSwitchEvents("激励视频", inspireMap);

                logSwitchConfig();
            }
        }
    }

    /**
     * 发送开关事件到友盟
     *
     * @param category category
     * @param map      map
     */
    private void sendSwitchEvents(String category, Map<String, String> map) {
        // One event per entry, labelled key, underscore, value: ad_banner with value "1" gives
        // ad_banner_1, and a null value gives ad_banner_null through string concatenation. HashMap
        // iteration gives no fixed event order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            UmengAnalytics.get().sendEventWithMap("D56965EB25FC413890D66E3A2FFDC85D"
                    , category, entry.getKey() + "_" + entry.getValue());
        }
    }

    /**
     * 设置直客开关
     */
    private Map<String, String> buildAdSwitchMap(OpenTypeBean.DataBean.AdBean dataBean) {
        // Values are stored exactly as the bean returns them, so a missing field becomes a null
        // map value rather than a missing key.
        Map<String, String> map = new HashMap<>();
        map.put("ad_banner", dataBean.getBanner());  //游戏banner开关
        map.put("ad_startup_state", dataBean.getStartUp());    //开屏开关
        map.put("ad_infix_state", dataBean.getInfix());   //中插开关
        map.put("ad_parent_banner_state", dataBean.getParentBanner());   //家长中心banner开关
        map.put("ad_paster_state", dataBean.getPaster());   //贴片开关
        map.put("ad_rest_state", dataBean.getRest());   //休息页面开关
        map.put("ad_unlock_state", dataBean.getUnlock());  //解锁页面开关
        map.put("ad_custom_state", dataBean.getCustom());   //定制开关
        map.put("ad_shutdown_state", dataBean.getShutDown());  //退屏开关
        map.put("parent_entry_state", dataBean.getParentEntryState());
        map.put("welcome_insert_state", dataBean.welcomeInsertState);
        return map;
    }

    /**
     * 设置自媒体开关
     */
    private Map<String, String> buildMediaSwitchMap(OpenTypeBean.DataBean.MediaBean dataBean) {
        Map<String, String> map = new HashMap<>();
        map.put("banner", dataBean.getBanner());
        map.put("startup_state", dataBean.getStartUp());
        map.put("shutdown_state", dataBean.getShutDown());
        map.put("infix_state", dataBean.getInfix());
        map.put("welcome_re_state", dataBean.getWelcomeRe());
        map.put("game_re_state", dataBean.getGameRe());
        map.put("push_state", dataBean.getPush());
        map.put("box_state", dataBean.getBox());
        map.put("introduction_state", dataBean.getIntroduction());
        map.put("natural_state", dataBean.getNatural());
        map.put("mv_re_state", dataBean.getMvRe());
        map.put("download_state", dataBean.getDonwloadType());
        // The key pay4ad_state differs from pay4ad_state2 in the pay map, so both survive the
        // merge as separate entries.
        map.put("pay4ad_state", dataBean.getPay4Ad());
        map.put("ad_wall_state", dataBean.getAdWallState());
        map.put("box_style", dataBean.getBoxStyle());
        map.put("rest_story_state", dataBean.getStoryState());
        map.put("rest_app_state", dataBean.getAppState());
        map.put(ExtendC.ExtendMediaSwitchStr.ACCOMPANY_STATE, dataBean.getAccompanyState());
        map.put(ExtendC.ExtendMediaSwitchStr.ACTIVITY_INSPIRE_STATE, dataBean.getActivityInspireState());
        return map;
    }

    /**
     * 设置第三方广告开关
     */
    private Map<String, String> buildThirdAdSwitchMap(OpenTypeBean.DataBean.ThirdAdBean dataBean) {
        Map<String, String> map = new HashMap<>();
        map.put("thirdad_banner_state", dataBean.getBanner());
        map.put("thirdad_startup_state", dataBean.getStartUp());
        map.put("thirdad_network_state", dataBean.getNetWork());
        map.put("thirdad_collect_state", dataBean.getCollectState());
        map.put("thirdad_collect_ratio", dataBean.getCollectRatio());
        // When this ApkUtil check is true, admanager_4 is forced to "1" whatever the server's
        // close-banner value is; otherwise the server value is stored unchanged.
        if (ApkUtil.isDuerosApp()) {//dueros app
            map.put("admanager_4", "1");
        } else {
            map.put("admanager_4", dataBean.getCloseBannerState());
        }
        return map;
    }

    /**
     * 设置支付开关
     */
    private Map<String, String> buildPaySwitchMap(OpenTypeBean.DataBean.PayBean dataBean) {
        Map<String, String> map = new HashMap<>();
        map.put("pay4ad_state2", dataBean.getVipState());
        map.put("ali_pay_state", dataBean.getAliPayState());
        map.put("baidu_pay_state", dataBean.getBdPayState());
        map.put("weixin_pay_state", dataBean.getWxPayState());
        return map;
    }

    /**
     * 设置其他
     */
    private Map<String, String> buildOtherSwitchMap(OpenTypeBean.DataBean.OtherBean otherBean) {
        // Capacity 1 because enable_log_state is the only entry this map can ever receive.
        Map<String, String> map = new HashMap<>(1);
        if (otherBean != null) {
            try {
                // The entry is added only when ApkUtil.isOnlyThirdPay() is true. Otherwise, or if
                // the plugin call throws, the map stays empty and no enable_log_state value is
                // saved.
                if (ApkUtil.isOnlyThirdPay()) {
                    // File logging is switched on only for the exact string "1"; TextUtils.equals
                    // returns false for null, so null, "0" or any other value switch it off.
                    HuaweiPao.getHuaweiPayPlugin().setLogInFile(TextUtils.equals(otherBean.getEnableLog(), "1"));
                    map.put("enable_log_state", otherBean.getEnableLog());
                }
            } catch (Exception e) {
                // The exception is printed and swallowed, so a plugin problem does not stop
                // applyOpenType from saving and reporting the other sections.
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 设置激励开关
     */
    private Map<String, String> buildInspireSwitchMap(OpenTypeBean.DataBean.InspireBean inspireBean) {
        Map<String, String> map = new HashMap<>();
        map.put("inspire_state", inspireBean.getInspireState());
        return map;
    }

    /**
     * 输出开关
     */
    public void logSwitchConfig() {
        // When BBLogUtil.isDebug() is false nothing below runs, so none of the getters are called.
        if (!BBLogUtil.isDebug()) {
            return;
        }
        // LinkedHashMap keeps insertion order, so the JSON lists groups in the order written here.
        // Each separator key has a different number of dashes because a repeated key would
        // overwrite the earlier separator instead of adding another.
        Map<String, String> map = new LinkedHashMap<>();
        //直客
        map.put("直客-开屏", AdSwitchConfig.getDirectStartupState() + "");
        map.put("直客-游戏-banner", AdSwitchConfig.getDirectGameBannerState() + "");
        map.put("直客-mv贴片", AdSwitchConfig.getDirectMvPasterState() + "");

        map.put("直客-插屏", AdSwitchConfig.getDirectInfixState() + "");
        map.put("直客-家长中心-banner", AdSwitchConfig.getDirectParentBannerState() + "");
        map.put("直客-休息页面", AdSwitchConfig.getDirectRestState() + "");
        map.put("直客-解锁页面", AdSwitchConfig.getDirectUnlockState() + "");

        map.put("直客-定制", AdSwitchConfig.getDirectCustomState() + "");
        map.put("直客-退屏", AdSwitchConfig.getDirectShutdownState() + "");

        map.put("直客-欢迎页-插屏", AdSwitchConfig.getDirectWelcomeInfixState() + "");


        //第三方
        map.put("------", "------");
        map.put("第三方广告-开屏", AdSwitchConfig.getThirdAdStartupState() + "");
        map.put("第三方广告-游戏-banner", AdSwitchConfig.getThirdAdGameBannerState() + "");
        map.put("第三方广告-banner-关闭按钮", AdSwitchConfig.getThirdAdBannerCloseState() + "");
        map.put("第三方广告-插屏，用的是banner开关", AdSwitchConfig.getThirdAdInfixState() + "");
        map.put("第三方广告-mv贴片，用的是banner开关", AdSwitchConfig.getThirdAdMvPasterState() + "");
        map.put("第三方广告-退屏，用的是banner开关", AdSwitchConfig.getThirdAdShutdownState() + "");
        map.put("第三方广告-素材采集", AdSwitchConfig.getThirdAdCollectState() + "");
        map.put("第三方广告-素材采集抽样率", AdSwitchConfig.getThirdAdCollectRatio() + "");
        //第三方开屏点击区域
        map.put("第三方广告-开屏全屏点击区域", AdSwitchConfig.getThirdAdStartupFullClickState() + "");

        //自媒体
        map.put("-------", "------");
        map.put("自媒体-开屏", AdSwitchConfig.getMediaStartupState() + "");
        map.put("自媒体-退屏", AdSwitchConfig.getMediaShutdownState() + "");
        map.put("自媒体-插屏", AdSwitchConfig.getMediaInfixState() + "");
        map.put("自媒体-左下角", AdSwitchConfig.getMediaCornerState() + "");
        map.put("自媒体-通知栏开关", AdSwitchConfig.getMediaNotificationState() + "");
        map.put("自媒体-谷歌首屏9logo", AdSwitchConfig.getMediaGoogleLogoState() + "");
        map.put("自媒体-banner", AdSwitchConfig.getMediaBannerState() + "");
        map.put("自媒体-故事推荐", AdSwitchConfig.getMediaStoryRecommendState() + "");
        map.put("自媒体-休息页面app推荐", AdSwitchConfig.getMediaRestAppRecommendState() + "");
        map.put("自媒体-开屏全屏点击区域", AdSwitchConfig.getMediaStartupFullClickState() + "");


        //激励广告
        map.put("--------", "------");
        map.put("激励广告-激励广告开关", AdSwitchConfig.getInspireState() + "");

        //支付
        map.put("---------", "------");
        map.put("支付-付费去广告", PayUtil.INSTANCE.isPayOpen() + "");
        map.put("支付-支付宝", PayUtil.INSTANCE.isAliPayOpen() + "");      //   付费方式开关-支付宝
        map.put("支付-微信支付", PayUtil.INSTANCE.isWeixinPayOpen() + "");          //   付费方式开关-微信支付
        map.put("支付-百度钱包", PayUtil.INSTANCE.isBaiduPayOpen() + "");

        // One log line carries the whole map as JSON, so a debug build shows every effective
        // switch together after a saved update or a failed request.
        BBLogUtil.ad("开关配置具体对应：" + new Gson().toJson(map));
    }

}
