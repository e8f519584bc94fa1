/*
 * Fetches server configuration after SDK start, saves it, and answers typed lookups through
 * in-memory soft caches placed in front of the store. afterSDKInit sends the request; on success
 * it parses a map of server keys to bean lists, wipes the store and the typed cache, and saves the
 * first bean of each key as JSON. Lookups go from getConfig to the typed cache, then to
 * getServerConfig and getConfigFromSp, which read that bean's data either whole or as the member
 * named by encryptKey. hasRequested, hasUpdate and the callback list link the request to
 * addRequestCallback and successCallback, which tell listeners whether new data was saved.
 */
package com.jalnoren.plugin.config;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.base.AppModule;
import com.jalnoren.interfaces.IConfigManager;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.VerData;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Desc 全局配置管理类
 */
public class PluginConfig extends AppModule<IConfigManager> implements IConfigManager {
    public static final String TAG = "ConfigManager";

    /**
     * 本地文件缓存
     */
    static class ConfigSpUtil extends BaseSpUtil {
        /**
         * Names the store that holds one JSON-serialised ServerCommonBean per server key, written
         * in onSuccess and read in getServerConfig.
         */
        @Override
        public String getSpName() {
            return "BB_ConfigManager";
        }
    }

    /**
     * Emptied in full before each successful save, so keys missing from a new response do not
     * survive.
     */
    private ConfigSpUtil spUtil = new ConfigSpUtil();
    /**
     * 所有其它引用类型, 更容易回收
     */
    private Map<String, SoftReference<Object>> configCache = new HashMap<>();
    /**
     * Soft references keyed by module name, consulted before the stored JSON is parsed.
     */
    private Map<String, SoftReference<ServerCommonBean>> serverConfigCache = new HashMap<>();
    /**
     * Callbacks waiting for the request result; successCallback dispatches each one and then
     * empties the list.
     */
    private List<RequestCallback> requestCallbackList = new ArrayList<>();
    /**
     * Set only after a response was parsed and saved without throwing; late callbacks receive this
     * value.
     */
    private boolean hasUpdate = false;
    /**
     * True once onSuccess or onError has run; from then on addRequestCallback answers at once.
     */
    private boolean hasRequested = false;

    public PluginConfig(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return "BBConfig";
    }

    @Override
    public boolean autoRegister() {
        return BBHelper.isMainProcess();
    }

    @Override
    public void initSDK() {
        super.initSDK();
        // Initialisation errors are printed and swallowed, so module start continues.
        try {
            int appCode = 2;
            BBConfig.getInstance().initModuleApp(appCode,BBHelper.isDebugApp(),false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        try {
            // Every path through onSuccess, and onError too, calls successCallback exactly once,
            // so each waiting callback hears a single result.
            BBConfig.getInstance().request(new IConfigCallback<String>() {
                @Override
                public void onSuccessVerData(VerData verData) {
                    LogUtil.printBorder().e(TAG, "onSuccessVerData", verData);
                }

                @Override
                public void onSuccess(String objData) {
                    // Set before any check, so every exit path below counts as a finished request.
                    hasRequested = true;
                    if (TextUtils.isEmpty(objData)) {
                        successCallback(false);
                        return;
                    }

                    try {
                        // Expected shape: each server key maps to a list of beans, of which only
                        // the first is kept.
                        Map<String, List<ServerCommonBean>> data = JsonUtil.fromJson(objData,
                                new TypeToken<Map<String, List<ServerCommonBean>>>() {
                                }.getType());
                        LogUtil.addTags("Json").printBorder().log(TAG, "onSuccess", data);

                        // A null or empty map reports failure and leaves the existing store and
                        // caches untouched, because clearing happens only below.
                        if (data == null || data.size() == 0) {
                            successCallback(false);
                            return;
                        }

                        // 清除旧数据
                        spUtil.clearAll();
                        // The typed cache is emptied as well, so values parsed from the old data
                        // are not served from memory.
                        configCache.clear();

                        // 保存数据
                        for (String serverKey : data.keySet()) {
                            // Keys that are empty, have no beans, or whose first bean is null are
                            // skipped without failing the whole response.
                            if (TextUtils.isEmpty(serverKey)) {
                                continue;
                            }

                            List<ServerCommonBean> serverConfigs = data.get(serverKey);
                            if (serverConfigs == null || serverConfigs.size() == 0) {
                                continue;
                            }

                            ServerCommonBean serverConfig = serverConfigs.get(0);
                            if (serverConfig == null) {
                                continue;
                            }

                            LogUtil.addTags("Json").printBorder().log(TAG, "onSuccess", serverKey, serverConfig);
                            // Saved as JSON so that getServerConfig can parse it back into a
                            // ServerCommonBean.
                            spUtil.putString(serverKey, JsonUtil.toJson(serverConfig));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A throw here reports false, although the store may already be cleared or
                        // partly rewritten.
                        successCallback(false);
                        return;
                    }

                    // Reached only when parsing and saving completed without throwing.
                    hasUpdate = true;
                    successCallback(true);
                }

                @Override
                public void onError(String msg) {
                    // An error also marks the request as done, so late callbacks get hasUpdate,
                    // which stays false unless an earlier success set it.
                    hasRequested = true;
                    LogUtil.printBorder().e(TAG, "onError", msg);
                    successCallback(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IConfigManager getModuleImpl() {
        return this;
    }

    /**
     * Builds the typed-cache key and returns key unchanged when either part is empty; for example
     * ("ad", "x") gives "ad#x" and ("ad", null) gives "ad".
     */
    private String combineKey(String key, String encryptKey) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(encryptKey)) {
            return key;
        }
        return key + "#" + encryptKey;
    }

    @Override
    public void addRequestCallback(RequestCallback requestCallback) {
        if (requestCallback == null) {
            return;
        }
        // Once the request has finished, hasUpdate is posted through ThreadManager right away; the
        // callback is still added to the list after that.
        if (hasRequested) {
            ThreadManager.run(new Runnable() {
                @Override
                public void run() {
                    try {
                        requestCallback.onResult(hasUpdate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        requestCallbackList.add(requestCallback);
    }

    @Override
    public void removeRequestCallback(RequestCallback requestCallback) {
        if (requestCallback != null) {
            requestCallbackList.remove(requestCallback);
        }
    }

    @Override
    public String getABValue(String moduleName) {
        // Null when neither the soft cache nor the store holds a bean for the module.
        ServerCommonBean serverConfig = getServerConfig(moduleName);
        if (serverConfig != null) {
            return serverConfig.getAbValue();
        }
        return null;
    }

    @Override
    public <T> T getConfig(String moduleName, T defVal, Class<T> clazz) {
        try {
            // A null encryptKey makes getConfigFromSp use the bean's whole data string.
            return getConfig(moduleName, null, defVal, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    @Override
    public <T> T getConfig(String moduleName, String encryptKey, T defVal, Class<T> clazz) {
        // Lookup order is the soft cache under the combined key, then the stored bean; a value
        // found in the store is cached. A null result or any throw yields defVal.
        T result = null;
        try {
            result = getConfigFromCache(moduleName, encryptKey);
            if (result == null) {
                result = getConfigFromSp(moduleName, encryptKey, clazz);
                if (result != null) {
                    configCache.put(combineKey(moduleName, encryptKey), new SoftReference<>(result));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = defVal;
        }
        return result != null ? result : defVal;
    }

    private <T> T getConfigFromCache(String moduleName, String encryptKey) {
        // A key whose referent was cleared stays in the map but returns null here, so the caller
        // falls back to the store.
        if (configCache.containsKey(combineKey(moduleName, encryptKey))) {
            try {
                SoftReference<Object> softReference = configCache.get(combineKey(moduleName, encryptKey));
                if (softReference != null && softReference.get() != null) {
                    // The cast is unchecked; the cached object is returned as it is.
                    return (T) softReference.get();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private <T> T getConfigFromSp(String moduleName, String encryptKey, Class<T> clazz) {
        try {
            ServerCommonBean serverConfig = getServerConfig(moduleName);
            // Beans with empty data count as missing, so the caller returns defVal.
            if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getData())) {
                String spJson = serverConfig.getData();
                // 没有加密, 在 value 中获取
                if (TextUtils.isEmpty(encryptKey)) {
                    // Strings are returned raw rather than JSON-parsed, so plain unquoted values
                    // work.
                    if (clazz == String.class) {
                        return (T) spJson;
                    } else {
                        return JsonUtil.fromJson(spJson, clazz);
                    }
                }

                // 有加密, 在 value 的 json 中获取
                JSONObject object = new JSONObject(spJson);
                // optString gives an empty string for a missing member, which leads to null and so
                // to the caller's defVal.
                spJson = object.optString(encryptKey);
                if (TextUtils.isEmpty(spJson)) {
                    return null;
                }
                if (clazz == String.class) {
                    return (T) spJson;
                } else {
                    return JsonUtil.fromJson(spJson, clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the cached bean when its reference is still alive, otherwise parses the stored JSON;
     * it returns null when nothing is stored or parsing throws.
     */
    private ServerCommonBean getServerConfig(String moduleName) {
        ServerCommonBean configBean = null;
        try {
            SoftReference<ServerCommonBean> softReference = serverConfigCache.get(moduleName);
            if (softReference != null) {
                configBean = softReference.get();
            }
            if (configBean == null) {
                String spJson = spUtil.getString(moduleName, null);
                if (TextUtils.isEmpty(spJson)) {
                    return null;
                }
                configBean = JsonUtil.fromJson(spJson, ServerCommonBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configBean;
    }

    @Override
    public String getConfig(String moduleName, String encryptKey, String defVal) {
        try {
            // Each typed overload delegates with the matching boxed class, and its own catch turns
            // anything that escapes into defVal.
            return getConfig(moduleName, encryptKey, defVal, String.class);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    @Override
    public boolean getConfig(String moduleName, String encryptKey, boolean defVal) {
        try {
            return getConfig(moduleName, encryptKey, defVal, Boolean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    @Override
    public int getConfig(String moduleName, String encryptKey, int defVal) {
        try {
            return getConfig(moduleName, encryptKey, defVal, Integer.class);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    @Override
    public long getConfig(String moduleName, String encryptKey, long defVal) {
        try {
            return getConfig(moduleName, encryptKey, defVal, Long.class);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    @Override
    public float getConfig(String moduleName, String encryptKey, float defVal) {
        try {
            return getConfig(moduleName, encryptKey, defVal, Float.class);
        } catch (Exception e) {
            e.printStackTrace();
            return defVal;
        }
    }

    private void successCallback(boolean success) {
        // Nothing is dispatched when no callbacks are waiting.
        if (requestCallbackList == null || requestCallbackList.size() == 0) {
            return;
        }

        try {
            for (RequestCallback requestCallback : requestCallbackList) {
                if (requestCallback != null) {
                    // Each callback runs through ThreadManager inside its own try, so one failing
                    // callback does not stop the others.
                    ThreadManager.run(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                requestCallback.onResult(success);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
            // Emptied after dispatch, so each waiting callback receives exactly one result from
            // this call.
            requestCallbackList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True once a response has been parsed and saved without error.
     */
    public boolean hasUpdate() {
        return hasUpdate;
    }

    @Override
    public String desc() {
        return "全局配置组件";
    }
}
