/*
 * Sets up one-key login. It registers a ShanyanLoginModule under MODULE_NAME if none is registered
 * yet, then initializes the OneKeyLoginManager with the app context and the SHANYAN_APPID read
 * from manifest metadata, logging the init code and result.
 */
package com.ralbetec.jalnoren.account.shanyan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * 闪验登录初始化: 注册组件, 以清单中的 SHANYAN_APPID 初始化闪验 SDK
 */
public class ShanyanLoginHelper {
    public static final String MODULE_NAME = "SDK_ShanyanLogin";
    private static final String TAG = "ShanyanLogin";

    public static void init() {
        // The contains check stops repeated init calls from adding the module twice; the SDK init
        // itself runs on every call.
        if (!ModuleManager.contains(MODULE_NAME)) {
            ModuleManager.addModule(MODULE_NAME, new ShanyanLoginModule());
        }
        Context context = BBHelper.getAppContext();
        OneKeyLoginManager.getInstance().init(context, appId(context),
                (code, result) -> LogUtil.i(TAG, "init " + code + " " + result));
    }

    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metadata block or a missing package both give a null app id, which is
            // passed to the SDK as it is.
            return info.metaData == null ? null : info.metaData.getString("SHANYAN_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
