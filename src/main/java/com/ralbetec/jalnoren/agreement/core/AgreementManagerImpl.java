/*
 * Exposes the agreement SDK through the IAgreement interface. A static init call configures the
 * shared AgreementController with the given config, then registers one instance, wrapped in
 * AgreementModule, with ModuleManager. A static flag stops init from running twice.
 * getAgreementPath, isAgreementUpdate, showAgreement with an Activity and updateAgreement all
 * check that flag, and each logs an error and returns an empty or false result if init has not
 * run. The builder methods only create AgreementManager.Builder objects; display starts when a
 * builder is passed back into showAgreement(Activity, Builder). Base URL and user-info settings go
 * to the AgreementDefaults singleton, and setRetrofitClient hands a Retrofit to the controller's
 * network API.
 */
package com.ralbetec.jalnoren.agreement.core;

import static com.ralbetec.jalnoren.agreement.core.common.AgreementConstants.LOG_TAG;

import android.app.Activity;

import com.ralbetec.android.base.ModuleExistException;
import com.ralbetec.jalnoren.agreement.core.common.AgreementController;
import com.ralbetec.jalnoren.agreement.core.common.AgreementDefaults;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.impl.AgreementManager;
import com.ralbetec.jalnoren.baseservice.module.IAgreement;

import retrofit2.Retrofit;

public class AgreementManagerImpl implements IAgreement {
    /**
     * Only init sets this flag, and no shown code clears it, so it stays true for the life of the
     * process.
     */
    private static boolean initialized = false;
    //region 初始化
    public static void init(AgreementConfig config) {
        if (initialized) {
            LogUtil.e(LOG_TAG, "SDK已经初始化完毕");
            return;
        }
        // The flag is set before configuring and registering, so if registration throws, the SDK
        // still counts as initialized and a later init call will not retry.
        initialized = true;
        //加载配置
        AgreementController.INSTANCE.configure(config);
        //注册模块
        try {
            AgreementManagerImpl impl=new AgreementManagerImpl();
            ModuleManager.addModule("SDK_AgreementManager", new AgreementModule(impl));
        } catch (ModuleExistException e) {
            // A name already registered with ModuleManager is only logged here and not rethrown,
            // so init returns normally.
            LogUtil.e(LOG_TAG, e);
        }
    }
    //endregion
    public static void setBaseUrl(String baseUrl) {
        // There is no init check here, so the base URL can be set before or after init.
        AgreementDefaults.instance.setBaseUrl(baseUrl);
    }

    public static void setRetrofitClient(Retrofit client) {
        AgreementController.INSTANCE.initNetworkApi(client);
    }

    @Override
    public void enableUserInfo(boolean enable) {
        AgreementDefaults.instance.setEnableUserInfo(enable);
    }

    @Override
    public boolean enableUserInfo() {
        return AgreementDefaults.instance.isEnableUserInfo();
    }

    @Override
    public String getAgreementPath(int type) {
        if (!initialized) {
            LogUtil.e(LOG_TAG, "调用前，请先初始化SDK");
            // Returns an empty string rather than null when uninitialized, so callers should treat
            // "" as no content.
            return "";
        }
        return AgreementController.INSTANCE.getAgreementContent(type);
    }

    @Override
    public boolean isAgreementUpdate(int type) {
        if (!initialized) {
            LogUtil.e(LOG_TAG, "调用前，请先初始化SDK");
            return false;
        }
        return AgreementController.INSTANCE.checkAgreement(type);
    }

    //region 展示协议
    @Override
    public AgreementManager.Builder showAgreement(int type) {
        // This only records the type, and no init check runs here; the init check happens when the
        // builder reaches showAgreement(Activity, Builder).
        return new AgreementManager.Builder(type);
    }

    @Override
    public boolean showAgreement(Activity activity, AgreementManager.Builder builder) {
        if (!initialized) {
            LogUtil.e(LOG_TAG, "调用前，请先初始化SDK");
            return false;
        }
        if (BBHelper.isDebugApp()) {
            // Builder contents are logged only in debug app builds.
            LogUtil.i(LOG_TAG, "show info: " + builder.toString());
        }
        return AgreementController.INSTANCE.startAgreement(activity, builder);
    }

    @Override
    public AgreementManager.Builder showAgreementByUrl(String url) {
        // Uses the no-argument builder, so no agreement type is set, only the URL.
        AgreementManager.Builder b = new AgreementManager.Builder();
        b.setUrl(url);
        return b;
    }

    @Override
    public AgreementManager.Builder showAgreementByPath(String path) {
        AgreementManager.Builder b = new AgreementManager.Builder();
        b.setPath(path);
        return b;
    }

    @Override
    public AgreementManager.Builder showAgreementByPostH5(String content) {
        AgreementManager.Builder b = new AgreementManager.Builder();
        b.setH5Url(content);
        return b;
    }
    //endregion

    @Override
    public void updateAgreement() {
        if (!initialized) {
            LogUtil.e(LOG_TAG, "调用前，请先初始化SDK");
            return;
        }
        AgreementController.INSTANCE.reset();
    }
}
