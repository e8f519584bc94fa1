/*
 * Looks up or builds the helper for one ad request. The caller's map holds one helper per unique
 * key of the param, and a key not yet present gets a helper created by reflection, which is then
 * stored.
 */
package com.ralbetec.jalnoren.ad.core.internal.provider;

import android.content.Context;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;

import java.util.Map;

public class HelperGet<T extends BaseHelper> {
    private Class<T> clazz;

    public T getInstance(Context context, Class aClass, Map<String, T> map, AdParam.Base adParam) {
        T helper = null;
        String uniqueKey = adParam.getUniqueKey();
        //兼容demo需要去除AdParam的空ID，段ID
        if (adParam != null) {
            adParam.enableUseDemoId();
        }
        //复用创建的helper对象，防止多次显示，id相同时，创建的多个对象，事件回调是公用的，会导致混乱
        if (map.containsKey(uniqueKey)) {
            helper = map.get(uniqueKey);
        } else {
            try {
                //反射创建helper对象
                helper = (T) aClass.getDeclaredConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put(uniqueKey, helper);
        }
        return helper;
    }
}
