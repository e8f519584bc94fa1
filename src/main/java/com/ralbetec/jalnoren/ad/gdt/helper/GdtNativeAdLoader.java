/*
 * Loads unified native ads through the imported SDK and turns each returned item into an
 * AdNativeBean carrying its mode, text, icon, images, call-to-action text, download flag and the
 * raw ad object. The batch goes to callbackNativeLoad unless the first bean fails
 * meetNativeElement. Every raw ad item received is kept in adDataList, which resume, pause and
 * destroy walk through. Views are built by the GdtNativeViewRender singleton through prepare, and
 * the inherited mNativeListener is set on each load and cleared on destroy.
 */
package com.ralbetec.jalnoren.ad.gdt.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.gdt.render.GdtNativeViewRender;

import java.util.ArrayList;
import java.util.List;

/**
 * class desc：GDT原生信息流帮助类
 */

public class GdtNativeAdLoader extends BaseHelper {

    /**
     * Replaced on each load and dropped on destroy; only the reference is cleared, the loader
     * itself is not destroyed.
     */
    private NativeUnifiedAD nativeUnifiedAD;

    /**
     * 原生信息流类
     */
    private List<NativeUnifiedADData> adDataList;

    public GdtNativeAdLoader(Context context) {
        super(context);
    }

    public void loadNative(Context context, AdParam.Native adParam, IAdListener.NativeListener listener) {
        super.load(adParam);
        // Clears only the loader; items from earlier loads stay in adDataList and are still
        // resumed, paused and destroyed.
        if (nativeUnifiedAD != null) {
            nativeUnifiedAD = null;
        }

        final String adId = adParam.getAdUnitId();
        if (adId == null) {
            int errorCode = 50001;
            callbackRequestFail(adParam, listener, errorCode, CoreErrorCode.getErrorMessage(errorCode));
            return;
        }

        callbackRequest(adParam, listener);

        // Kept on the BaseHelper field so it outlives this call; destroy clears it.
        mNativeListener = listener;

        // 加载广告相关
        NativeADUnifiedListener nativeADUnifiedListener = new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(final List<NativeUnifiedADData> nativeAdList) {
                // A null or empty batch is reported as failure 50005 and nothing is added to
                // adDataList.
                if (nativeAdList == null || nativeAdList.isEmpty()) {
                    callbackRequestFail(adParam, listener, 50005,
                            CoreErrorCode.getErrorMessage(50005));
                    return;
                }
                // Created lazily and appended to across loads; items are added before the element
                // check below, so even a rejected batch is tracked and later destroyed.
                if (adDataList == null) {
                    adDataList = new ArrayList<>();
                }
                adDataList.addAll(nativeAdList);
                List<AdNativeBean> nativeBeanList = new ArrayList<>();
                for (NativeUnifiedADData adData : nativeAdList) {
                    AdNativeBean nativeBean = new AdNativeBean();
                    nativeBean.setAdId(adId);
                    nativeBean.setAdProviderType(AdProviderType.GDT);
                    nativeBean.setMode(toAdMode(adData.getAdPatternType()));

                    String title = adData.getTitle();
                    String desc = adData.getDesc();
                    String iconUrl = adData.getIconUrl();
                    String imgUrl = adData.getImgUrl();
                    List<String> imageList = new ArrayList<>();
                    // Pattern types 4 and 1 use the single imgUrl when it is non-empty, any other
                    // type uses getImgList; for example, type 3 with three list URLs gives three
                    // images, while type 1 with an empty imgUrl gives none.
                    if (4 == adData.getAdPatternType()) {
                        if (!TextUtils.isEmpty(imgUrl)) {
                            imageList.add(adData.getImgUrl());
                        }
                    } else if (1 != adData.getAdPatternType()) {
                        List<String> tempList = adData.getImgList();
                        if (tempList != null && !tempList.isEmpty()) {
                            imageList.addAll(tempList);
                        }
                    } else {
                        if (!TextUtils.isEmpty(imgUrl)) {
                            imageList.add(adData.getImgUrl());
                        }
                    }
                    // The raw adData goes in with the text fields, and the third argument is
                    // always an empty string.
                    nativeBean.setContent(title, desc, "", iconUrl, imageList, adData.getCTAText(), null, adData);
                    // True only for an app ad whose status is not 1.
                    nativeBean.getContent().setIsDownloadApp(adData.isAppAd() && adData.getAppStatus() != 1);
                    nativeBeanList.add(nativeBean);
                }

                // 检测原生元素是否符合要求
                if (!nativeBeanList.isEmpty() && !meetNativeElement(adParam, nativeBeanList.get(0))) {
                    String nativeData = getNativeElementForMeet(nativeBeanList.get(0));
                    String errorMsg = "native element can not meet, native data:" + nativeData;
                    callbackRequestFail(adParam, listener, Integer.MIN_VALUE, errorMsg);
                    return;
                }

                callbackNativeLoad(adParam, listener, nativeBeanList);
            }

            @Override
            public void onNoAD(AdError adError) {
                callbackRequestFail(adParam, listener, adError.getErrorCode(), adError.getErrorMsg());
            }
        };

        nativeUnifiedAD = new NativeUnifiedAD(context, adId, nativeADUnifiedListener);

        // The download policy is set before loadData so it applies to this request.
        nativeUnifiedAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        // The number of ads requested comes from adParam.getCount().
        nativeUnifiedAD.loadData(adParam.getCount());
    }

    @Override
    public void destroy() {
        // Only drops the loader reference; the ad items below are the ones destroyed.
        if (nativeUnifiedAD != null) {
            nativeUnifiedAD = null;
        }

        if (adDataList != null && !adDataList.isEmpty()) {
            for (NativeUnifiedADData adData : adDataList) {
                if (adData != null) {
                    // Each item's event listener is cleared before destroy so it reports no
                    // further events, then the list is set to null even when it was empty.
                    adData.setNativeAdEventListener(null);
                    adData.destroy();
                }
            }
        }
        adDataList = null;

        mNativeListener = null;
    }

    @Override
    public void resume() {
        // Each kept item gets both resume and resumeVideo, including items from earlier loads.
        if (adDataList != null && !adDataList.isEmpty()) {
            for (NativeUnifiedADData adData : adDataList) {
                if (adData != null) {
                    adData.resume();
                    adData.resumeVideo();
                }
            }
        }
    }

    @Override
    public void pause() {
        // Pause only pauses video; the items themselves get no pause call.
        if (adDataList != null && !adDataList.isEmpty()) {
            for (NativeUnifiedADData adData : adDataList) {
                if (adData != null) {
                    adData.pauseVideo();
                }
            }
        }
    }

    @Override
    public void prepare(AdParam.Native adParam, BaseNativeView nativeView, ViewGroup container, AdNativeBean nativeBean,
                        IBaseNativeViewListener nativeViewListener) {
        // Binding the bean to the view and container is left wholly to the renderer singleton.
        GdtNativeViewRender.getInstance().prepare(nativeView, nativeBean, container, nativeViewListener);
    }

    // 将广告素材类型转换为原生广告展示模式
    private int toAdMode(int adPatternType) {
        int mode = 0;
        // Pattern types 1 and 4 map to mode 1, type 2 to mode 4, type 3 to mode 3, and any other
        // value to 0.
        switch (adPatternType) {
            case 1:
            case 4:
                mode = 1;
                break;
            case 2:
                mode = 4;
                break;
            case 3:
                mode = 3;
                break;
            default:
                break;
        }
        return mode;
    }
}
