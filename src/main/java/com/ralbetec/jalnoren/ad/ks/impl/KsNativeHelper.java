/*
 * Loads native ads through the Ks ad SDK and turns each returned KsNativeAd into an AdNativeBean.
 * The beans are reported back through the BaseHelper callbacks. loadNative checks and parses the
 * ad unit id, asks the SDK's load manager for the requested number of ads, and does the mapping in
 * the asynchronous listener. The listener is kept in mNativeListener until destroy clears it.
 * Later, prepare hands rendering of a chosen bean to the KsNativeRender singleton.
 */
package com.ralbetec.jalnoren.ad.ks.impl;

import com.ralbetec.jalnoren.ad.ks.nativerender.KsNativeRender;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

import java.util.ArrayList;
import java.util.List;

public class KsNativeHelper extends BaseHelper {

    public KsNativeHelper(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        mNativeListener = null;
    }

    /**
     * 请求原生广告
     */
    public void loadNative(final Context context, final AdParam.Native param, final IAdListener.NativeListener listener) {
        super.load(param);
        final String adUnitId = param.getAdUnitId();
        // A null ad unit fails before callbackRequest, so listeners never see a request event for
        // it; a non-numeric id fails with 50001 after the request event.
        if (adUnitId == null) {
            callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(param, listener);
        mNativeListener = listener;
        //广告位ID
        long posId;
        try {
            // Long.parseLong also rejects ids that are numeric but do not fit in a long, such as
            // "99999999999999999999", so those fail with 50001 as well.
            posId = Long.parseLong(adUnitId);
        } catch (NumberFormatException e) {
            callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        //加载条数
        KsScene scene = new KsScene.Builder(posId)
                .adNum(param.getCount())
                .build();
        // The result arrives later through this listener, which is why param, listener, context
        // and adUnitId are captured as final.
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            /**
             * 请求广告失败回调
             */
            @Override
            public void onError(int i, String s) {
                callbackRequestFail(param, listener, i, s);
            }

            /**
             * 请求广告成功回调
             */
            @Override
            public void onNativeAdLoad(List<KsNativeAd> list) {
                // A null list and an empty list are treated the same way: neither yields any bean,
                // and both fail with 50005.
                if (list != null && !list.isEmpty()) {
                    List<AdNativeBean> timeList = new ArrayList<>();
                    for (KsNativeAd ksNativeAd : list) {
                        AdNativeBean bean = new AdNativeBean();
                        //广告id
                        bean.setAdId(adUnitId);
                        //广告源
                        bean.setAdProviderType(AdProviderType.KS);
                        //广告展现形式
                        int mode = toMode(ksNativeAd.getMaterialType());
                        // The mode comes from toMode, so an SDK material type of 1 gives mode 4
                        // and an unknown type gives mode 0.
                        bean.setMode(mode);
                        // This default title stays unless the ad is interaction type 1 and has a
                        // non-null app name.
                        String title = "今日推荐";
                        //应用类型广告使用AppName作为标题
                        int type = ksNativeAd.getInteractionType();
                        // Interaction type 1 marks an app-download ad; the same test later sets
                        // isDownloadApp.
                        if (type == 1) {
                            String t = ksNativeAd.getAppName();
                            if (t != null) {
                                title = t;
                            }
                        }
                        //广告描述
                        String desc = ksNativeAd.getAdDescription();
                        //广告来源
                        String appName = ksNativeAd.getAdSource();
                        //图标图片资源 icon
                        String iconImgUrl = ksNativeAd.getAppIconUrl();
                        //有效图片列表
                        List<String> imgUrlList = new ArrayList<>();
                        List<KsImage> list1 = ksNativeAd.getImageList();
                        if (list1 != null && !list1.isEmpty()) {
                            for (KsImage item : list1) {
                                // Only images that the SDK reports as valid are kept, so
                                // imgUrlList can end up empty even when getImageList returned
                                // entries.
                                if (item.isValid()) {
                                    String s = item.getImageUrl();
                                    imgUrlList.add(s);
                                }
                            }
                        }
                        //下载次数描述
                        String desc0 = ksNativeAd.getAppDownloadCountDes();
                        //视频配置
                        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                                .videoSoundEnable(true)
                                .dataFlowAutoStart(false)
                                .build();
                        //视频view
                        View videoView = ksNativeAd.getVideoView(context, videoPlayConfig);
                        // The raw ksNativeAd is stored in the bean so that KsNativeRender can
                        // register interactions on it in prepare.
                        bean.setContent(title, desc, appName, iconImgUrl, imgUrlList, desc0, videoView, ksNativeAd);
                        boolean downloadApp = false;
                        //是否是应用广告 true,下载app
                        if (ksNativeAd.getInteractionType() == 1) {
                            downloadApp = true;
                        }
                        bean.getContent().setIsDownloadApp(downloadApp);
                        timeList.add(bean);
                    }
                    // Only the first bean is checked against the requested native elements; if it
                    // lacks any, the whole batch fails with 50012 and the missing elements are
                    // appended to the message.
                    if (!timeList.isEmpty() && !meetNativeElement(param, timeList.get(0))) {
                        callbackRequestFail(param, listener, 50012, CoreErrorCode.getErrorMessage(50012) + getNativeElementForMeet(timeList.get(0)));
                    } else {
                        callbackNativeLoad(param, listener, timeList);
                    }
                } else {
                    callbackRequestFail(param, listener, 50005, CoreErrorCode.getErrorMessage(50005));
                }
            }
        });
    }

    /**
     * 进行原生广告view的展示，注册交互和一些数据
     */
    @Override
    public void prepare(AdParam.Native param, BaseNativeView adNativeView, ViewGroup container, final AdNativeBean nativeAdBean, IBaseNativeViewListener listener) {
        // The param argument is not passed on; all rendering and event wiring happen in
        // KsNativeRender.
        KsNativeRender.getInstance().prepare(adNativeView, nativeAdBean, container, listener);
    }

    //将快手素材类型转换为广告展现形式
    private int toMode(int materialType) {
        // The mapping is material type 1 to 4, 2 to 1, 3 to 3, and anything else to 0, so the
        // initial 1 is always overwritten; for example, type 7 returns 0.
        int mode = 1;
        switch (materialType) {
            case 1: {
                mode = 4;
            }
            break;
            case 2: {
                mode = 1;
            }
            break;
            case 3: {
                mode = 3;
            }
            break;
            default: {
                mode = 0;
            }
            break;
        }
        return mode;
    }
}
