/*
 * Binds the general self-rendered native ad layout to the view roles of BaseNativeView, giving
 * GdtNativeViewRender the container, logo, creative button, icon, title, description, one main
 * image and dislike view. Every getter except getLayoutRes and getVideoLayout first asks
 * PatchProxy whether a loaded Robust patch handles it, and otherwise finds the view by id under
 * the inherited rootView, which must already be set. It offers no video area, so the renderer
 * never binds video for this view.
 */
package com.ralbetec.jalnoren.ad.gdt.hybrid;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.BaseNativeView;
import com.ralbetec.jalnoren.ad.gdt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：广点通自渲染原生视图
 *
 */
public class GdtCommonNativeView extends BaseNativeView {
    /**
     * Set by Robust when a patch for this class is loaded; while null, the proxy checks report no
     * support and the layout lookups run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutRes() {
        return R.layout.ad_gdt_native_base;
    }

    /**
     * A null video area means the renderer's MediaView check fails, so no media binding happens
     * even when the ad's mode is 4.
     */
    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public ViewGroup getAdContainer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAdContainer()",
                new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        return rootView .findViewById(R.id.layout_qq_ad_container);
    }

    @Override
    public ImageView getLogoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLogoView()",
                new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        // The renderer overwrites this view's drawable with ad_gdt_logo and sets it VISIBLE,
        // whatever the layout declares.
        return rootView.findViewById(R.id.iv_native_ad_logo);
    }

    @Override
    public Button getCreativeButton() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getCreativeButton()", new Class[0], Button.class);
        if (result.isSupported) {
            return (Button) result.result;
        }
        return rootView.findViewById(R.id.btn_native_creative);
    }

    @Override
    public ImageView getIconView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getIconView()",
                new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        return rootView.findViewById(R.id.iv_native_icon);
    }

    @Override
    public TextView getTitleView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getTitleView()",
                new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        return rootView.findViewById(R.id.tv_native_ad_title);
    }

    @Override
    public TextView getDescView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDescView()",
                new Class[0], TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        return rootView.findViewById(R.id.tv_native_ad_desc);
    }

    @Override
    public List<ImageView> getImageViewList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getImageViewList()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // If iv_native_image is missing the list holds a single null, which the renderer skips, as
        // it skips an image that is not VISIBLE. Example: with the image visible and no caller
        // click views, the default click list becomes [description, image, title].
        ImageView imgView = rootView.findViewById(R.id.iv_native_image);
        List<ImageView> imageViews = new ArrayList<>();
        imageViews.add(imgView);
        return imageViews;
    }

    @Override
    public ImageView getDislikeView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDislikeView()",
                new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        return rootView.findViewById(R.id.img_native_dislike);
    }
}
