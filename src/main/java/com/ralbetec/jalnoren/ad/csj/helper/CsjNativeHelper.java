/*
 * Requests feed-style native ads from the SDK and turns each returned ad into an AdNativeBean for
 * the ad core. loadNative checks the unit id, reports the request, builds an AdSlot from the
 * requested size and count, and passes the batch to the core listener only if the first bean
 * passes the element check. The SDK client and listener stay on the helper until destroy clears
 * them, and prepare hands rendering of a bean to the shared CsjNativeViewRender.
 */
package com.ralbetec.jalnoren.ad.csj.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IAdListener;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.ScreenUtil;
import com.ralbetec.jalnoren.ad.csj.render.CsjNativeViewRender;

import java.util.ArrayList;
import java.util.List;

public class CsjNativeHelper extends BaseHelper {

    private TTAdNative adNative;

    public CsjNativeHelper(Context context) {
        super(context);
    }

    /**
     * Maps the CSJ image mode to the native bean mode used by the ad core.
     */
    private int convertImageMode(int mode) {
        switch (mode) {
            case 16:
                return 5;
            case 2:
                return 2;
            case 3:
                return 1;
            case 4:
                return 3;
            case 5:
                return 4;
        }
        // Any mode not listed in the switch, such as 1 or 7, falls through to this return and is
        // stored as 0.
        return 0;
    }

    /**
     * A null unit id fails with code 50001 before callbackRequest, so a rejected call reports only
     * the failure. The SDK answers later through the anonymous FeedAdListener, which captures
     * param, listener and adId.
     */
    public void loadNative(final Context context, final AdParam.Native param, final IAdListener.NativeListener listener) {
        super.load(param);
        final String adId = param.getAdUnitId();
        if (adId == null) {
            callbackRequestFail(param, listener, 50001, CoreErrorCode.getErrorMessage(50001));
            return;
        }
        callbackRequest(param, listener);
        // The param gives sizes in dp, which are converted to pixels for the SDK, and setAdCount
        // asks for param.getCount() ads in one request.
        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(adId).setImageAcceptedSize(ScreenUtil.dip2px(context, param.getSpecialWidth()), ScreenUtil.dip2px(context, param.getSpecialHeight())).setSupportDeepLink(true).setAdCount(param.getCount());
        AdSlot adSlot = builder.build();
        // Kept on the helper so destroy can drop it; the SDK callback below uses the captured
        // listener argument instead.
        mNativeListener = listener;
        // load ad
        TTAdManager adManager = TTAdSdk.getAdManager();
        // Each call creates a new client from the application context and replaces the previous
        // one.
        adNative = adManager.createAdNative(context.getApplicationContext());
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                callbackRequestFail(param, listener, code, message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list counts as no fill and is reported as a request failure with
                // code 50005.
                if (null == ads || ads.isEmpty()) {
                    callbackRequestFail(param, listener, 50005, CoreErrorCode.getErrorMessage(50005));
                    return;
                }
                List<AdNativeBean> beans = new ArrayList<>();
                for (TTFeedAd feedAd : ads) {
                    AdNativeBean bean = new AdNativeBean();
                    bean.setAdId(adId);
                    bean.setAdProviderType(AdProviderType.CSJ);
                    bean.setMode(convertImageMode(feedAd.getImageMode()));
                    String title = feedAd.getTitle();
                    String description = feedAd.getDescription();
                    String source = feedAd.getSource();
                    TTImage icon = feedAd.getIcon();
                    String iconUrl = "";
                    if (icon != null) {
                        iconUrl = icon.getImageUrl();
                    }
                    List<String> imageUrls = new ArrayList<>();
                    List<TTImage> imageList = feedAd.getImageList();
                    if (null != imageList && !imageList.isEmpty()) {
                        for (TTImage ttImage : imageList) {
                            // Images that fail isValid are skipped, so imageUrls can be shorter
                            // than the SDK list or empty.
                            if (ttImage.isValid()) {
                                imageUrls.add(ttImage.getImageUrl());
                            }
                        }
                    }
                    String buttonText = feedAd.getButtonText();
                    View adView = feedAd.getAdView();
                    bean.setContent(title, description, source, iconUrl, imageUrls, buttonText, adView, feedAd);
                    int interactionType = feedAd.getInteractionType();
                    // Interaction type 4 marks the content as a download-app ad; any other value
                    // sets the flag to false.
                    bean.getContent().setIsDownloadApp(interactionType == 4);
                    beans.add(bean);
                }
                // Only the first bean is checked against the param's required elements. If it
                // fails, the whole batch fails with Integer.MIN_VALUE and a message built from
                // that bean, even if later ads would pass.
                if (!beans.isEmpty() && !meetNativeElement(param, beans.get(0))) {
                    callbackRequestFail(param, listener, Integer.MIN_VALUE, "native element can not meet, native data:" + getNativeElementForMeet(beans.get(0)));
                } else {
                    callbackNativeLoad(param, listener, beans);
                }
            }
        });
    }

    @Override
    public void destroy() {
        adNative = null;
        mNativeListener = null;
    }

    @Override
    public void prepare(AdParam.Native param, BaseNativeView baseNativeView, ViewGroup container, AdNativeBean beanData, IBaseNativeViewListener nativeViewListener) {
        // Rendering goes to the shared CsjNativeViewRender instance, and the param is not passed
        // on.
        CsjNativeViewRender.getInstance().prepare(baseNativeView, beanData, container, nativeViewListener);
    }
}
