/*
 * Loads Baidu feed ads and turns each returned NativeResponse into an AdNativeBean, then reports
 * the outcome through the callbacks inherited from BaseHelper. loadNative checks the ad unit id,
 * reports the request and stores the listener. It then starts an asynchronous load whose
 * FeedAdListener maps every response (mode, text, images, a VideoView) and checks the first bean
 * for required elements before delivering the whole list. SDK failures and no-fill go straight to
 * callbackRequestFail. prepare hands rendering to the BaiduNativeViewRender singleton, and destroy
 * drops the manager and listener.
 */
package com.ralbetec.jalnoren.ad.baidu.adapter;

import com.ralbetec.jalnoren.ad.baidu.render.BaiduNativeViewRender;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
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

/**
 * 描述：百度原生广告
 */

public class BaiduNativeHelper extends BaseHelper {

    //百度原生管理类
    private BaiduNativeManager nativeManager;


    public BaiduNativeHelper(Context context) {
        super(context);
    }


    /**
     * If the id is null, the failure is reported before any request callback. Otherwise
     * callbackRequest fires first, and the load result arrives later through feedAdListener.
     */
    public void loadNative(Context context,final AdParam.Native adParam, final IAdListener.NativeListener listener){

        // The base load step runs before validation, so it happens even when the id check fails.
        super.load(adParam);

        final String baiduPlaceId = adParam.getAdUnitId();
        // Only a null id is rejected here; an empty string is passed on to BaiduNativeManager
        // unchanged.
        if (baiduPlaceId == null){
            callbackRequestFail(adParam , listener , 50001 ,CoreErrorCode.getErrorMessage(50001));
            return;
        }

        //请求回调
        callbackRequest(adParam,listener);

        // Kept in the inherited field so that destroy can clear it.
        mNativeListener = listener;

        BaiduNativeManager.FeedAdListener feedAdListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty result is reported as failure 50005 rather than as a successful
                // load with no beans.
                if(null == list || list.isEmpty()){
                    callbackRequestFail(adParam , listener ,50005 ,CoreErrorCode.getErrorMessage(50005));
                    return;
                }

                //返回参数
                List<AdNativeBean> beans = new ArrayList<>();

                //遍历返回的原生广告对象
                for (NativeResponse nrAd : list) {
                    AdNativeBean nativeBean = new AdNativeBean();
                    nativeBean.setAdId(baiduPlaceId);
                    nativeBean.setAdProviderType(AdProviderType.BAIDU);
                    // The mode comes from the style type, for example style 29 gives mode 1 and
                    // style 0 gives mode 0.
                    nativeBean.setMode(mapStyleToMode(nrAd.getStyleType()));

                    //获取title
                    String title = nrAd.getTitle();
                    //获取相关描述
                    String desc = nrAd.getDesc();
                    //获取icon url
                    String iconUrl = nrAd.getIconUrl();
                    String imageUrl = nrAd.getImageUrl();
                    List<String> imageUrlList = new ArrayList<>();

                    // Styles 0, 28, 29 and 30 use the single getImageUrl value. Every other style
                    // copies getMultiPicUrls, so style 33 with three pictures gives a list of
                    // three, and the list stays empty when there are none.
                    switch (nrAd.getStyleType()){
                        case 0:
                        case 28:
                        case 29:
                        case 30:
                            imageUrlList.add(imageUrl);
                            break;
                        default:
                            List<String> multiPicUrls = nrAd.getMultiPicUrls();
                            if(null != multiPicUrls && multiPicUrls.size() != 0){
                                imageUrlList.addAll(nrAd.getMultiPicUrls());
                            }
                    }
                    //获取视频resource地址
                    String videoUrl = nrAd.getVideoUrl();

                    //创建新的VideoView
                    VideoView videoView = new VideoView(context);
                    // A VideoView is built for every response whatever its style, using the
                    // Context passed to loadNative, and is pointed at the response's video URL.
                    videoView.setVideoPath(videoUrl);
                    videoView.requestFocus();

                    // The raw NativeResponse goes into the bean with the text, images and view, so
                    // the later render step receives it through adData.
                    nativeBean.setContent(title ,desc ,"", iconUrl, imageUrlList,"",videoView,nrAd);

                    nativeBean.getContent().setIsDownloadApp(nrAd.isNeedDownloadApp());

                    beans.add(nativeBean);
                }


                // Only the first bean is checked against the required elements in adParam. On a
                // miss, the whole batch fails with 50012, and the text from
                // getNativeElementForMeet is appended to the message.
                if(!beans.isEmpty() && !meetNativeElement(adParam,beans.get(0))){
                    callbackRequestFail(adParam , listener , 50012 ,CoreErrorCode.getErrorMessage(50012) + getNativeElementForMeet(beans.get(0)));
                    return;
                }

                callbackNativeLoad(adParam,listener,beans);
            }

            @Override
            public void onNativeFail(int i, String s) {
                // The SDK's own error code and message are forwarded unchanged; onNoAd below does
                // the same.
                callbackRequestFail(adParam , listener ,i,s);
            }

            @Override
            public void onNoAd(int i, String s) {
                callbackRequestFail(adParam , listener ,i,s);
            }

            // Landing-page close and video download events have no effect on this helper.
            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        };

        // A new manager is created on every load, replacing the previous reference. The app sid is
        // set only when the param carries a non-empty app id.
        nativeManager = new BaiduNativeManager(context , baiduPlaceId);
        if(!TextUtils.isEmpty(adParam.getAppId())){
            nativeManager.setAppSid(adParam.getAppId());
        }

        // The load is asynchronous, and its results arrive in feedAdListener above.
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        nativeManager.loadFeedAd(requestParameters,feedAdListener);
    }
    
    //将百度广告样式类型转换为原生广告展示模式
    private int mapStyleToMode(int styleType){

        // Styles not listed, such as 0 or 31, keep mode 0. For example, 33 gives 2, 36 gives 3 and
        // 37 gives 4.
        int mode = 0;

        switch (styleType){
            case 28:
            case 29:
            case 30:
                mode = 1;
                break;

            case 33:
            case 34:
                mode = 2;
                break;
            case 35:
            case 36:
                mode = 3;
                break;
            case 37:
                mode = 4;
                break;
            default:
                break;
        }
        return mode;
    }

    @Override
    public void prepare(AdParam.Native nativeParam, BaseNativeView nativeView, final ViewGroup container,
                        AdNativeBean adData, IBaseNativeViewListener listener) {
        // Rendering, event binding and the listener are all handed to the shared render singleton.
        BaiduNativeViewRender.getInstance().prepare(nativeView,adData,container,listener);
    }

    @Override
    public void destroy() {
        destroyNativeForHybrid();

        // After destroy, the manager and listener are null until the next loadNative sets them
        // again.
        nativeManager = null;
        mNativeListener = null;
    }
}
