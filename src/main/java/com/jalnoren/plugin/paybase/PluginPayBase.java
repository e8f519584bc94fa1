/*
 * Acts as the app's payment module: it registers with the module framework, hands itself out as
 * the payment API, and forwards each call to the static JalnoRenPayHttpApi facade, mostly passing
 * the current activity from App. There are two separate setups: initSDK configures the library
 * once at application level with store keys from the manifest, while initialize builds the HTTP
 * pay config. Five entry points build that config lazily on first use, guarded by the
 * hasInitialize flag. The serverMode and logInFile fields carry settings made before the config
 * exists into the next initialize call. Lifecycle hooks forward activity results, home page
 * teardown and exit to the same facade.
 */
package com.jalnoren.plugin.paybase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.interfaces.INativePayListener;
import com.jalnoren.managers.AppKeyManager;
import com.jalnoren.plugins.interfaces.INativePayView;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.ManifestUtil;
import com.google.gson.Gson;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;
import com.ralbetec.jalnoren.pay.JalnoRenPay;
import com.ralbetec.jalnoren.pay.IOnPaymentListener;
import com.ralbetec.jalnoren.pay.ISuccessCallback;
import com.ralbetec.jalnoren.pay.PayConfig;
import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.JalnoRenPayHttpApi;
import com.ralbetec.jalnoren.pay.http.IAnalyticsCallback;
import com.ralbetec.jalnoren.pay.http.IGetChannelCallback;
import com.ralbetec.jalnoren.pay.http.IPayCallback;
import com.ralbetec.jalnoren.pay.http.PayBean;
import com.ralbetec.jalnoren.pay.http.PayHttpConfig;
import com.ralbetec.jalnoren.pay.http.PayServer;
import com.ralbetec.jalnoren.pay.internal.PayResult;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

/**
 * <pre>
 *     @desc   : 支付基础模块
 * </pre>
 */
public class PluginPayBase extends BaseAppModule implements
            IPaySDKApi, INativePayView {
    private static final String TAG = "JalnoRenPay";
    /**
     * Set only by the lazy-init paths; initialize() itself never sets it.
     */
    private volatile boolean hasInitialize = false;
    /**
     * -1 means no pending mode; any other value is a mode set while no HTTP config existed,
     * waiting for the next initialize to apply it.
     */
    private int serverMode = -1;
    private List<String> skuList;
    /**
     * Read by initialize, so a value set before the first payment call is built into the config.
     */
    private boolean logInFile = false;

    public PluginPayBase(Context context) {
        super(context);
    }

    @Override
    public String getModuleName() {
        return "PayBase";
    }

    /**
     * The module's implementation is this object itself, so callers receive it as the payment API
     * and the native pay view.
     */
    @Override
    public Object getModuleImpl() {
        return this;
    }

    @Override
    public String desc() {
        return "支付基础组件";
    }

    /**
     * Auto-registration happens only when BBHelper reports the main process.
     */
    @Override
    public boolean autoRegister() {
        return BBHelper.isMainProcess();
    }

    @Override
    public void getPayChannel(boolean isTest, IGetChannelCallback callback) {
        BBLogUtil.i(TAG, "getPayChannel");
        // Builds the HTTP config on first use; the flag is set only after initialize returns, so
        // if initialize throws, the next call tries again.
        if (!hasInitialize) {
            initialize();
            hasInitialize = true;
        }
        JalnoRenPayHttpApi.getPayChannel(App.get(), isTest, callback);
    }

    @Override
    public void pay(PayBean payDataBean, IPayCallback callback) {
        // payDataBean must not be null, because toString is called on it for this log before
        // anything else runs.
        BBLogUtil.d(TAG, "pay payDataBean:" + payDataBean.toString());
        if (!hasInitialize) {
            initialize();
            hasInitialize = true;
        }
        // The payment is hosted by whatever activity App reports as current, not by one the caller
        // chooses.
        JalnoRenPayHttpApi.pay(App.get().getCurAct(), payDataBean, callback);
    }

    @Override
    public void payForQrCode(PayBean payBean, IPayCallback iPayCallback) {
        // payBean must not be null for the same reason as in pay.
        BBLogUtil.d(TAG, "pay payDataBean:" + payBean.toString());
        if (!hasInitialize) {
            initialize();
            hasInitialize = true;
        }
        JalnoRenPayHttpApi.payForQrCodeList(App.get().getCurAct(), payBean, iPayCallback);
    }

    @Override
    public void restorePayInHuaweiWhenManual(Activity activity, ISuccessCallback<Boolean> callback) {
        LogUtil.d(TAG, "restorePayInHuaweiWhenManual");
        if (!hasInitialize) {
            initialize();
            hasInitialize = true;
        }
        JalnoRenPayHttpApi.restorePayInHuaweiWhenManual(activity, callback);
    }

    @Override
    public void initialize() {
        // The applet app id is resolved through AppKeyManager from its stored value and the given
        // metadata key.
        String wxAppId = AppKeyManager.getValueWithMetadate(AppKeyManager.get().mWxAppid, "A31");
        // Phone and account id are given as lambdas, so AccountManager's user data is read each
        // time the config calls them rather than once here. The analytics callback logs each event
        // and forwards it unchanged to AnalysisManager with the same one, two or three arguments.
        PayHttpConfig.Builder builder = new PayHttpConfig.Builder(App.get())
                .setIsFileLogEnable(logInFile)
                .setIsMatrix(false)
                .setIsDebug(BBHelper.isDebugApp())
                .setAppletAppId(wxAppId)
                .setAppletUserName("APPLET_USER_NAME_PLACEHOLDER")
                .setUserPhone(() -> AccountManager.getUserData().getPhone())
                .setPayServer(PayServer.PLATFORM)
                .setAccountId(() -> String.valueOf(AccountManager.getUserData().getAccountId()))
                .setMac(AiolosAnalysisManager.getInstance().getMac())
                .setChannel(ChannelUtil.getChannel())
                .setIsMatrix(MatrixChecker.isMatrix())
                .setAnalyticsCallback(new IAnalyticsCallback() {
                    @Override
                    public void recordEvent(String s) {
                        BBLogUtil.d(TAG, "Pay_recordEvent key:" + s);
                        AnalysisManager.recordEvent(s);
                    }

                    @Override
                    public void recordEvent(String s, String s1) {
                        BBLogUtil.d("Pay_recordEvent", "key:" + s + ",value:" + s1);
                        AnalysisManager.recordEvent(s, s1);
                    }

                    @Override
                    public void recordEvent(String s, String s1, String s2) {
                        BBLogUtil.d("Pay_recordEvent", "key:" + s + ",value1:" + s1
                                + ",value2:" + s2);
                        AnalysisManager.recordEvent(s, s1, s2);
                    }
                });
        // Applies a pending mode once, then resets it to -1; e.g. setServerMode(2) before any
        // payment stores 2, and the first pay call builds the config with mode 2.
        if (serverMode != -1) {
            builder.setServerMode(serverMode);
            serverMode = -1;
        }
        PayHttpConfig payConfig = builder.build();
        BBLogUtil.i(TAG, "PluginPayBase initPayHttpConfig:" + payConfig.toString());
        // Each call rebuilds the config from scratch and hands the new one to the facade.
        JalnoRenPayHttpApi.initPayHttpConfig(payConfig);
    }

    @Override
    public void manualConfirmQrcode() {
        JalnoRenPayHttpApi.manualConfirmQrcode();
    }

    @Override
    public void cancelQrcode(boolean confirm) {
        BBLogUtil.d(TAG, "cancelQrcode disableLastConfirm:" + confirm);
        JalnoRenPayHttpApi.cancelQrcode(confirm);
    }

    @Override
    public void setLogInFile(boolean isLogInFile) {
        // Stored as well as forwarded, so a later initialize builds its config with the same file
        // logging setting.
        logInFile = isLogInFile;
        JalnoRenPayHttpApi.setLogInFile(logInFile);
    }

    @Override
    public void uploadLogFile(Activity activity) {
        JalnoRenPayHttpApi.uploadLogFile(App.get().getCurAct());
    }

    @Override
    public void consumeOwnedPurchaseWithNotConsumable(final Observer<Boolean> resultObserver){
        // The outcome arrives as a single onNext: true on success, false on failure. onError and
        // onCompleted are never called, and a null observer is ignored. Unlike the payment calls,
        // this does not build the HTTP config first.
        JalnoRenPayHttpApi.consumeOwnedPurchaseWithNotConsumable(App.get().getCurAct(), new ISuccessCallback() {
            @Override
            public void onSuccess(Object data) {
                if (resultObserver != null) {
                    resultObserver.onNext(true);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (resultObserver != null) {
                    resultObserver.onNext(false);
                }
            }
        });
    }

    @Override
    public void hasHuaweiSubscription(List<String> localSku, Observer<Boolean> observer) {
        // A null or empty list answers false at once without a query. The observer is used without
        // a null check, so callers must pass one.
        if(localSku == null || localSku.isEmpty()) {
            observer.onNext(false);
            return;
        }
        LogUtil.e(TAG, "hasHuaweiSubscription localSku: ", new Gson().toJson(localSku));
        JalnoRenPayHttpApi.obtainOwnedPurchasesWithSubscription(App.get().getCurAct(), localSku, new ISuccessCallback<Map<String, Boolean>>() {
            @Override
            public void onSuccess(Map<String, Boolean> data) {
                // Answers true as soon as any local SKU maps to true; e.g. localSku [a, b] with
                // data {b=true} gives true, while {a=false} gives false.
                for (String sku: localSku) {
                    if( data.containsKey(sku) && data.get(sku)) {
                        observer.onNext(true);
                        return;
                    }
                }
                observer.onNext(false);
            }

            @Override
            public void onFail(Exception e) {
                // A failed query is reported through onError with a fixed user-facing message; the
                // original exception is not passed on.
                observer.onError(new Throwable("当前服务不可用，请稍后重试!"));
            }
        });
    }

    @Override
    public void initHuawei(Activity activity, List<String> skus, List<String> subscriptionSkus,
                           ISuccessCallback callback, ISuccessCallback<Boolean> queryIsOwnedCallback,
                           boolean isHuaweiData, boolean isShowOwnedDialog) {
        LogUtil.d(TAG, "initHuawei");
        if (!hasInitialize) {
            initialize();
            hasInitialize = true;
        }
        JalnoRenPayHttpApi.initHuawei(activity, skus, subscriptionSkus, callback, queryIsOwnedCallback, isHuaweiData, isShowOwnedDialog);
    }

    @Override
    public void showHuaweiPayManager() {
        JalnoRenPayHttpApi.showSubscription(App.get().getCurAct(), null);
    }

    @Override
    public void setServerMode(int debugMode) {
        // With a config already in the facade, the mode is changed on it directly; otherwise it
        // waits in serverMode for the next initialize.
        PayHttpConfig httpConfig = JalnoRenPayHttpApi.getHttpConfig();
        if (httpConfig != null) {
            httpConfig.setServerMode(debugMode);
        } else {
            this.serverMode = debugMode;
        }
    }
    
    @Override
    public void onExit() {
        super.onExit();
        // After the base module's exit handling, the library is terminated with the application
        // context.
        JalnoRenPayHttpApi.terminate(App.get());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int responseCode, Intent data) {
        super.onActivityResult(activity, requestCode, responseCode, data);
        JalnoRenPayHttpApi.onActivityResult(activity, requestCode, responseCode, data);
    }

    @Override
    public void onHomePageCreate() {
        HomePageInitializer.init();
    }

    @Override
    public void onHomePageDestroy() {
        super.onHomePageDestroy();
        // The facade is torn down against whatever activity App reports as current at this point.
        JalnoRenPayHttpApi.destroy(App.get().getCurAct());
    }

    @Override
    public void initSDK() {
        super.initSDK();
        // Store keys come from the manifest, and each is set on the builder only if non-empty, so
        // a missing key leaves that builder field untouched while the others still apply.
        String xiaomiAppId = ManifestUtil.getValueWithSubString("and_xiaomi_app_id_sdk_id");
        String xiaomiAppKey = ManifestUtil.getValueWithSubString("and_xiaomi_app_key_sdk_id");
        String oppoAppSecret = ManifestUtil.getValueWithSubString("A49");
        String vivoAppId = ManifestUtil.getValueWithSubString("A53");
        PayConfig.Builder builder = new PayConfig.Builder();
        if (!TextUtils.isEmpty(vivoAppId)) {
            builder.setVivoAppId(vivoAppId);
        }
        if (!TextUtils.isEmpty(oppoAppSecret)) {
            builder.setOppoAppSecret(oppoAppSecret);
        }
        if (!TextUtils.isEmpty(xiaomiAppId)) {
            builder.setXiaomiAppId(xiaomiAppId);
        }
        if (!TextUtils.isEmpty(xiaomiAppKey)) {
            builder.setXiaomiAppKey(xiaomiAppKey);
        }
        // Login mode is enabled regardless of which keys were found.
        builder.setEnableOppoLoginMode(true);
        PayConfig payConfig = builder.build();
        BBLogUtil.i(TAG, "PluginPayBase onApplicationCreate payConfig:" + payConfig.toString());
        // This application-level setup is separate from the HTTP config that initialize builds;
        // neither method calls the other.
        JalnoRenPayHttpApi.initializeInApplication(App.get(), payConfig);
        BBLogUtil.i(TAG, "PluginPayBase onApplicationCreate end");
    }

    /**
     * nativePay
     *
     * @param channelCode 支付渠道
     * @param payData     支付参数
     */
    @Override
    public void nativePay(Activity activity, String channelCode, String payData, final INativePayListener listener) {
        BBLogUtil.i(TAG, "PluginPayBase nativePay channelCode:" + channelCode + " payData:" + payData);
        // Only two channel codes are recognised. Any other code leaves payType null, and the
        // method returns without starting a payment or calling the listener.
        PayType payType = null;
        if ("Weixinpay".equals(channelCode)) {
            payType = PayType.WECHAT;
        } else if ("Alipay".equals(channelCode)) {
            payType = PayType.ALIPAY;
            // For this channel payData is a JSON object, and only its sign field is passed on. If
            // parsing fails or sign is missing, the exception is printed and the original string
            // is used as is.
            try {
                JSONObject jsonObject = new JSONObject(payData);
                payData = jsonObject.getString("sign");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty payData also ends the call quietly, and the listener is not notified in either
        // case.
        if (payType == null || TextUtils.isEmpty(payData)) {
            BBLogUtil.i(TAG, "PluginPayBase nativePay wrong, payType:" + payType + " params:" + payData);
            return;
        }
        // The debug flag follows BBHelper's view of the app build, not BuildInfo.DEBUG.
        boolean started = JalnoRenPay.getInstance(activity)
                .payType(payType)
                .debug(BBHelper.isDebugApp())
                .params(payData)
                .setOnPaymentListener(new IOnPaymentListener<PayResult>() {
                    @Override
                    public void onResult(PayResult payResult) {
                        if (listener != null) {
                            // Library statuses map to listener codes. Status 1 gives 0 and status
                            // 3 gives 2. Status 98 triggers no callback at all. Any other status
                            // gives 1 with the library message, or an empty string when the
                            // message is null.
                            switch (payResult.getStatus()) {
                                case 1:
                                    listener.result(0, "");
                                    break;
                                case 3:
                                    listener.result(2, "");
                                    break;
                                case 98:
                                    break;
                                default:
                                    listener.result(1, payResult.getMessage() != null ? payResult.getMessage() : "");
                                    break;
                            }
                        }
                    }
                })
                .start();
        // A payment that fails to start is only logged; the listener hears nothing.
        if (!started) {
            BBLogUtil.i(TAG, "JalnoRenPay start fail");
        }
    }
}
