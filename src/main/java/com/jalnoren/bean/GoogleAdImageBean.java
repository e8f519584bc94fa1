/*
 * A value object for an ad image that pairs an id with an image string. Equality and hashing both
 * use exactly these two fields, and either may be answered by a Robust patch when one supports the
 * call.
 */
package com.jalnoren.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 备注:谷歌广告配置bean
 */
public class GoogleAdImageBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public boolean equals(Object o) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, "equals(Object)", new Class[]{Object.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (this == o) return true;
        // The check compares getClass rather than using instanceof, so an instance of a subclass
        // never equals a GoogleAdImageBean.
        if (o == null || GoogleAdImageBean.class != o.getClass()) return false;

        GoogleAdImageBean that = (GoogleAdImageBean) o;

        // TextUtils.equals treats two nulls as equal, so two beans with both fields unset compare
        // equal.
        if (!TextUtils.equals(id, that.id)) return false;
        return TextUtils.equals(image, that.image);
    }

    @Override
    public int hashCode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "hashCode()", new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // A null field counts as 0, which keeps this consistent with equals. With both fields null
        // the result is 0; otherwise it is 31 * hash(id) + hash(image).
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (image != null ? image.hashCode() : 0);
        return result;
    }
}
