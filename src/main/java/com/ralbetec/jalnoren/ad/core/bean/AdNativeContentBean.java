/*
 * Plain holder for the creative parts of a native ad: text, icon, image URLs, button label, an
 * optional video View, a download flag and an untyped extra object. Setters fill the values, for
 * example from AdNativeBean.setContent, and getters read them back. Only toString does any work
 * beyond storing.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AdNativeContentBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;//标题
    private String description;//描述
    private String source;//来源
    private String icon;//图标
    /**
     * setImgList stores the caller's list itself, so later changes to that list show through
     * getImgList.
     */
    private List<String> imgList;//图片
    private String btnText;//按钮文本
    private View videoView;//视频view
    /**
     * Defaults to false and changes only through setIsDownloadApp. Its getter is named
     * getIsDownloadApp, not isDownloadApp.
     */
    private boolean isDownloadApp;//是否下载应用
    /**
     * Can hold any type; getObject returns it as Object, so callers must cast it back themselves.
     */
    private Object object;//数据类型

    public String getBtnText() {
        return btnText;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public boolean getIsDownloadApp() {
        return isDownloadApp;
    }

    public Object getObject() {
        return this.object;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public View getVideoView() {
        return videoView;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setIsDownloadApp(boolean isDownloadApp) {
        this.isDownloadApp = isDownloadApp;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    /**
     * Prints all nine fields, with videoView and object shown through their own toString. When
     * PatchProxy reports isSupported, its result is returned instead.
     */
    @Override
    public String toString() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return "AdNativeContentBean{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", source='" + source + '\'' +
                ", icon='" + icon + '\'' +
                ", imgList=" + imgList +
                ", btnText='" + btnText + '\'' +
                ", videoView=" + videoView +
                ", isDownloadApp=" + isDownloadApp +
                ", object=" + object +
                '}';
    }
}
