/*
 * Holds the data for a shutdown ad, along with the IInterstitialCallback that is told when the ad
 * closes. The String getters return "" in place of null. The bitmap, view and callback getters
 * return whatever was set, which may be null. sendClose is the only method with behavior: it
 * forwards a close to the callback.
 */
package com.jalnoren.bean;

import android.graphics.Bitmap;
import android.view.View;

import com.jalnoren.interfaces.IInterstitialCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdShutdownBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String nativeTag;
    private View mShutDownView;
    private Bitmap tipBitmap;
    private String title;
    private String imageUrl;
    private String logoType;
    private IInterstitialCallback iShutdownAdCallback;

    /**
     * All four String getters follow this rule, so a null field reads back as "". The setters
     * store null as given, and only the getters hide it.
     */
    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public String getLogoType() {
        return logoType == null ? "" : logoType;
    }

    public String getNativeTag() {
        return nativeTag == null ? "" : nativeTag;
    }

    public Bitmap getTipBitmap() {
        return tipBitmap;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public View getView() {
        return mShutDownView;
    }

    public IInterstitialCallback getiShutdownAdCallback() {
        return iShutdownAdCallback;
    }

    /**
     * This passes the raw nativeTag field rather than getNativeTag(), so a tag that was never set
     * reaches sendCloseCb as null, with "" as the second argument. When no callback is set,
     * nothing happens.
     */
    public void sendClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "sendClose()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (iShutdownAdCallback != null) {
            this.iShutdownAdCallback.sendCloseCb(nativeTag,"");
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLogoType(String logoType) {
        this.logoType = logoType;
    }

    public void setNativeTag(String nativeTag) {
        this.nativeTag = nativeTag;
    }

    public void setTipBitmap(Bitmap tipBitmap) {
        this.tipBitmap = tipBitmap;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView(View view) {
        this.mShutDownView = view;
    }

    public void setiShutdownAdCallback(IInterstitialCallback iShutdownAdCallback) {
        this.iShutdownAdCallback = iShutdownAdCallback;
    }
}
