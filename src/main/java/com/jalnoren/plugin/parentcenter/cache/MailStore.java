/*
 * Stores the parent-center mail list as Gson JSON under one key. Saving writes it both to this
 * key-value cache and to SpUtil; reading prefers the cache and falls back to SpUtil when the cache
 * is empty. Reading also filters mails whose open type is "4" by the audience each one targets,
 * checked against whether the current user counts as a developer user. Every method first offers
 * the call to Robust's PatchProxy and returns the patched result when one is supported.
 */
package com.jalnoren.plugin.parentcenter.cache;

import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.managers.UserTypeManager;
import com.jalnoren.plugin.parentcenter.bean.MailBean;
import com.jalnoren.utils.SpUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 信件在本地相关信息的缓存类。
 */
public final class MailStore extends KeyValueCache {
    /**
     * Single shared instance; the constructor is private, so every caller reads and writes the
     * same store.
     */
    public static final MailStore instance = new MailStore();
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 调试时是否强制视为开发用户
     */
    private boolean isForceNewDev() {
        // When a Robust patch supports this method, its boolean result is returned instead of
        // running the body below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "else()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Defaults to false when the flag was never stored.
        return SpUtil.getBoolean("forceNewDev", false);
    }

    /**
     * 用户是否是开发用户
     *
     * @return true 是， false 否
     */
    private boolean isDevUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goto()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The forced flag only counts in debug builds; otherwise the result comes from the user
        // type alone.
        if (App.get().debug && isForceNewDev()) {
            return true;
        }
        // Only a dev user type of exactly "1" counts as a developer; any other value, including
        // null, does not.
        return TextUtils.equals("1", UserTypeManager.get().getUserType().getDevUserType());
    }

    private MailStore() {
        super("pm.b");
    }

    public final List<MailBean> getMails() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "case()", new Class[0], List.class);
        if (result.isSupported) {
            return (List) result.result;
        }
        // The TypeToken keeps the generic element type, so Gson builds MailBean objects rather
        // than generic maps.
        Type type = new TypeToken<List<MailBean>>() {
        }.getType();
        // The cache copy wins; SpUtil is read only when the cache value is missing or empty.
        String json = getString("DATA_PARENTS_MAIL", "");
        if (TextUtils.isEmpty(json)) {
            json = SpUtil.getString("DATA_PARENTS_MAIL", "",true);
        }
        List list = !TextUtils.isEmpty(json) ? (List) new Gson().fromJson(json, type) : new ArrayList();
        // Gson can return null, for example for the JSON text "null", so fall back to an empty
        // list.
        if (list == null) {
            list = new ArrayList();
        }
        // Example for a non-developer user: mails (open type 4, user type 1), (4, 2) and (1, 1)
        // yield the second and third.
        List arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MailBean mailBean = (MailBean) it.next();
            // Only open type "4" mails are filtered by audience; every other mail is kept
            // unconditionally.
            if (TextUtils.equals(mailBean.getOpenType(), "4")) {
                if (shouldShowMail(mailBean)) {
                    arrayList.add(mailBean);
                }
            } else {
                arrayList.add(mailBean);
            }
        }
        return arrayList;
    }

    public final void saveMails(List<MailBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, "do(List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null list leaves both stores untouched; an empty list is saved as "[]" and later reads
        // back as no mails.
        if (list == null) {
            return;
        }
        String json = new Gson().toJson(list);
        // Both stores receive the same JSON, so the fallback read in getMails matches the cache.
        putString("DATA_PARENTS_MAIL", json);
        SpUtil.putString("DATA_PARENTS_MAIL", json,true);
    }

    private boolean shouldShowMail(MailBean mailBean) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{mailBean}, this, changeQuickRedirect, false, "do(MailBean)", new Class[]{MailBean.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Mail user type 1 shows only to developer users, 2 only to non-developers, and any other
        // value to everyone.
        switch (mailBean.getUserType()) {
            case 1:
                return isDevUser();
            case 2:
                return !isDevUser();
            default:
                return true;
        }
    }
}
