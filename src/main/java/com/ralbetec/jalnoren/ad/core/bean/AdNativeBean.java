/*
 * Holds one native ad for rendering code: its id, provider type, display mode and an
 * AdNativeContentBean with the creative parts. Content comes either as a ready bean or from loose
 * fields. The eight-argument setContent wraps those fields in a new bean and passes it to the
 * one-argument setter.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ralbetec.jalnoren.ad.core.AdProviderType;

import java.util.List;

public class AdNativeBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String adId;//广告id
    private AdProviderType adProviderType;//广告平台类型
    private int mode;//展示样式
    private AdNativeContentBean content;

    public String getAdId() {
        return adId;
    }

    public AdProviderType getAdProviderType() {
        return adProviderType;
    }

    public AdNativeContentBean getContent() {
        return content;
    }

    public int getMode() {
        return mode;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdProviderType(AdProviderType adProviderType) {
        this.adProviderType = adProviderType;
    }

    public void setContent(AdNativeContentBean content) {
        this.content = content;
    }

    /**
     * Each run past the PatchProxy check builds a fresh AdNativeContentBean, so an earlier content
     * object is replaced rather than updated. isDownloadApp is not among the arguments, so it
     * stays false in the new bean. sourceName goes into source and logoUrl into icon. When
     * PatchProxy reports isSupported, the method returns early and leaves content untouched.
     */
    public void setContent(String title, String description, String sourceName, String logoUrl, List<String> imgList, String btnText, View videoView, Object object) {
        if (PatchProxy.proxy(new Object[]{title, description, sourceName, logoUrl, imgList, btnText, videoView, object}, this, changeQuickRedirect, false, "setContent(String,String,String,String,List,String,View,Object)", new Class[]{String.class, String.class, String.class, String.class, List.class, String.class, View.class, Object.class}, void.class).isSupported) {
            return;
        }
        AdNativeContentBean nativeContentBean = new AdNativeContentBean();
        nativeContentBean.setTitle(title);
        nativeContentBean.setDescription(description);
        nativeContentBean.setSource(sourceName);
        nativeContentBean.setIcon(logoUrl);
        nativeContentBean.setImgList(imgList);
        nativeContentBean.setBtnText(btnText);
        nativeContentBean.setVideoView(videoView);
        nativeContentBean.setObject(object);
        setContent(nativeContentBean);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Prints content through AdNativeContentBean.toString, or null when no content is set.
     */
    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "AdNativeBean{" +
                "adId='" + adId + '\'' +
                ", adProviderType=" + adProviderType +
                ", mode=" + mode +
                ", content=" + content +
                '}';
    }
}
