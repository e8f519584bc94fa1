/*
 * Maps the banner native ad layout onto the view roles of BaseNativeView, so GdtNativeViewRender
 * can fetch the container, logo, button, icon, title, description and dislike view without knowing
 * the layout. Each lookup searches the inherited rootView by id, so rootView must be non-null
 * before any getter runs, or findViewById throws a NullPointerException. Getters wrapped in
 * PatchProxy first let a loaded Robust patch supply the result and use the layout only when the
 * proxy reports no support.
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
 * Description：广点通Banner广告UI
 *
 */
public class GdtBannerNativeView extends BaseNativeView {
    /**
     * Filled in by Robust when a patch for this class is loaded; while it is null every
     * PatchProxy.proxy call reports isSupported false and the getters fall through to their layout
     * lookups.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Has no PatchProxy hook, so it always returns the banner layout resource.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.ad_gdt_native_banner;
    }

    @Override
    public ViewGroup getAdContainer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getAdContainer()",
                new Class[0], ViewGroup.class);
        if (result.isSupported) {
            return (ViewGroup) result.result;
        }
        // If layout_qq_ad_container is absent this returns null, and the renderer then wraps
        // rootView's first child in a new NativeAdContainer instead.
        return rootView.findViewById(R.id.layout_qq_ad_container);
    }

    /**
     * The banner has no video area; with null the renderer adds no video view to the default click
     * list and skips MediaView binding.
     */
    @Override
    public ViewGroup getVideoLayout() {
        return null;
    }

    @Override
    public ImageView getLogoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getLogoView()",
                new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        return rootView.findViewById(R.id.iv_logo);

    }

    @Override
    public Button getCreativeButton() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getCreativeButton()", new Class[0], Button.class);
        if (result.isSupported) {
            return (Button) result.result;
        }
        return rootView.findViewById(R.id.btn_creative);
    }

    @Override
    public ImageView getIconView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getIconView()",
                new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        return rootView.findViewById(R.id.iv_icon);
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
        return rootView.findViewById(R.id.tv_des);
    }

    /**
     * An empty list rather than null, so the renderer's default click list gets no image entries
     * and holds only the description and title views when found.
     */
    @Override
    public List<ImageView> getImageViewList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                "getImageViewList()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        return new ArrayList<>();
    }

    @Override
    public ImageView getDislikeView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getDislikeView()",
                new Class[0], ImageView.class);
        if (result.isSupported) {
            return (ImageView) result.result;
        }
        return rootView.findViewById(R.id.iv_dislike);
    }
}
