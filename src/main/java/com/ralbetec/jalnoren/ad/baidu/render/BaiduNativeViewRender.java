/*
 * Connects a loaded Baidu native ad to a native view so that exposure, click and failure events
 * reach the caller's listener. prepare gathers the slot views from the BaseNativeView and builds a
 * default click list when none is supplied. It then sets the bundled logo and calls
 * registerInteraction, which registers the SDK response held in the content bean against one click
 * view. A single lazily created instance serves every call.
 */
package com.ralbetec.jalnoren.ad.baidu.render;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.ralbetec.jalnoren.ad.baidu.R;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.core.CoreErrorCode;
import com.ralbetec.jalnoren.ad.core.IBaseNativeViewListener;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;
import com.ralbetec.jalnoren.ad.core.internal.render.BaseNativeViewRender;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 输出界面渲染
 * </pre>
 */
public class BaiduNativeViewRender extends BaseNativeViewRender {


    private static BaiduNativeViewRender instance;

    private BaiduNativeViewRender(){

    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized BaiduNativeViewRender getInstance(){
        if(instance == null){
            instance = new BaiduNativeViewRender();
        }
        return instance;
    }

    /**
     * 注册交互：优先使用第一个点击view，否则使用根布局
     */
    private void registerInteraction(Object object, ViewGroup rootView, List<View> views, IBaseNativeViewListener viewListener){
        // The cast throws if the content object is not an SDK NativeResponse; prepare's catch
        // turns that into a failure callback.
        final NativeResponse nativeResponse = (NativeResponse)object;
        View clickView = null;
        // Only the first view in the list is registered, so the list order decides the click
        // target. With the default list from prepare, a non-null description view wins over the
        // images and the title.
        if(views != null && !views.isEmpty()){
            clickView = views.get(0);
        }
        // Handles both an empty list and a null first entry by using the native root view instead.
        if(clickView == null){
            clickView = rootView;
        }
        //注册交互
        nativeResponse.registerViewForInteraction(clickView, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdUnionClick() {
            }

            @Override
            public void onADExposed() {
                if(viewListener != null){
                    viewListener.onAdShow();
                }
            }

            @Override
            public void onADExposureFailed(int i) {
                if(viewListener != null){
                    // The SDK failure code is forwarded with an empty message.
                    viewListener.onAdFail(i, "");
                }
            }

            @Override
            public void onADStatusChanged() {

            }

            @Override
            public void onAdClick() {
                if(viewListener != null){
                    viewListener.onAdClick();
                }
            }
        });

        // A plain click listener is also set, so a tap calls handleClick on the response with the
        // tapped view; it replaces any listener already on that view.
        clickView.setClickable(true);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nativeResponse.handleClick(view, true);
            }
        });
    }


    @Override
    public void prepare(BaseNativeView baseNativeView, AdNativeBean adNativeBean, ViewGroup rootView, IBaseNativeViewListener viewListener) {


        try{
            // Returns early, with no callback, when checkNull reports true.
            if(checkNull(baseNativeView, adNativeBean, rootView, viewListener)){
                return;
            }
            super.prepare(baseNativeView, adNativeBean, rootView, viewListener);

            final Context context = rootView.getContext();
            //关闭按钮
            final ImageView ivDislike = baseNativeView.getDislikeView();
            //广告原生信息
            final AdNativeContentBean adNativeContentBean = adNativeBean.getContent();
            //广告logo
            final ImageView ivLogo = baseNativeView.getLogoView();
            //视频布局
            final ViewGroup videoLayout = baseNativeView.getVideoLayout();
            //描述
            final TextView tvDesc = baseNativeView.getDescView();
            //标题
            final TextView tvTitle = baseNativeView.getTitleView();
            //点击view
            List<View> clickViews = baseNativeView.getClickListView();
            //图片view
            List<ImageView> imageViewList = baseNativeView.getImageViewList();
            //原生view的根布局
            final ViewGroup nativeRootView = baseNativeView.getRootView();
            // The default list is built only when the view supplies none, in the order
            // description, video layout, visible images, title. For the banner view this gives the
            // description and then the title, because it has no images and no video.
            if(clickViews == null || clickViews.isEmpty()){
                clickViews = new ArrayList<>();
                if(tvDesc != null){
                    clickViews.add(tvDesc);
                }
                if(videoLayout != null){
                    clickViews.add(videoLayout);
                }
                if(imageViewList != null){
                    for(ImageView ivImage : imageViewList){
                        if(ivImage != null && ivImage.getVisibility() == View.VISIBLE){
                            clickViews.add(ivImage);
                        }
                    }
                }
                if(tvTitle != null){
                    clickViews.add(tvTitle);
                }

            }

            // The bundled logo drawable is loaded even when there is no logo view to show it.
            final Drawable logoDrawable = context.getResources().getDrawable(R.drawable.ad_baidu_logo);
            if(ivLogo != null){
                ivLogo.setImageDrawable(logoDrawable);
            }
            registerInteraction(adNativeContentBean.getObject(), nativeRootView, clickViews, viewListener);
        }catch (Exception e){
            e.printStackTrace();
            if(viewListener != null){
                // Any exception during preparation, including a failed cast of the ad object, is
                // reported with code 50004 and its message from CoreErrorCode.
                viewListener.onAdFail(50004, CoreErrorCode.getErrorMessage(50004));
            }
        }

    }
}
