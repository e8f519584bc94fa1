/*
 * Describes the splash-screen native ad layout for BaseSplashNativeView and carries the timeout
 * given to its constructor, which getTimeOut returns unchanged. Its lookups use the inherited
 * rootView and, where wrapped in PatchProxy, let a loaded Robust patch answer first. Unlike the
 * other two views it exposes a media view and three poster images, but no creative button, icon or
 * dislike view; those three getters return null with no patch hook.
 */
package com.ralbetec.jalnoren.ad.gdt.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.BaseSplashNativeView;
import com.ralbetec.jalnoren.ad.gdt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：广点通开屏View
 *
 */
public class GdtSplashNativeView extends BaseSplashNativeView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and never changed here; no unit or range is checked, so zero or
     * negative values pass straight through to getTimeOut.
     */
    private int mTimeOut;

    public GdtSplashNativeView(int timeOut) {
        mTimeOut = timeOut;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.ad_gdt_native_splash;
    }

    @Override
    public ViewGroup getAdContainer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAdContainer()",
                new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        return rootView.findViewById(R.id.layout_qq_ad_container);
    }

    @Override
    public ViewGroup getVideoLayout() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getVideoLayout()",
                new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        // The only one of the three views that returns a video layout; if this is a MediaView and
        // the ad mode is 4 the renderer binds playback into it, and it also joins the default
        // click list.
        return rootView .findViewById(R.id.gdt_media_view);
    }

    @Override
    public ImageView getLogoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLogoView()",
                new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        return rootView.findViewById(R.id.gdt_ad_logo);
    }

    @Override
    public Button getCreativeButton() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTitleView()",
                new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        return rootView.findViewById(R.id.tv_title);
    }

    @Override
    public TextView getDescView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDescView()",
                new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
         return rootView.findViewById(R.id.tv_desc);
    }

    @Override
    public List<ImageView> getImageViewList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getImageViewList()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // Three poster slots in fixed order; a missing id gives a null entry, which the renderer
        // skips along with any poster that is not VISIBLE, so hiding unused posters keeps them out
        // of the default click list.
        ImageView imgView1 = rootView.findViewById(R.id.img_poster1);
        ImageView imgView2 = rootView.findViewById(R.id.img_poster2);
        ImageView imgView3 = rootView.findViewById(R.id.img_poster3);
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(imgView1);
        imageViews.add(imgView2);
        imageViews.add(imgView3);
        return imageViews;
    }

    @Override
    public ImageView getDislikeView() {
        return null;
    }

    @Override
    public int getTimeOut() {
        return mTimeOut;
    }
}
