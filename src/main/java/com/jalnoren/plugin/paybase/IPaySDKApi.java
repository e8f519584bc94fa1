/*
 * Declares the payment operations the module exposes to the app: channel lookup, direct and
 * QR-code payment, in-app store setup, purchase restore and subscription queries, QR-code
 * confirmation and cancelling, log control and server mode selection. Every method returns void.
 * Results come back through the callbacks or RxJava observers passed in, so callers must supply
 * them to learn any outcome.
 */
package com.jalnoren.plugin.paybase;

import android.app.Activity;
import android.content.Intent;

import com.ralbetec.jalnoren.pay.ISuccessCallback;
import com.ralbetec.jalnoren.pay.http.IGetChannelCallback;
import com.ralbetec.jalnoren.pay.http.IPayCallback;
import com.ralbetec.jalnoren.pay.http.PayBean;

import java.util.List;

import rx.Observer;

public interface IPaySDKApi {

    void getPayChannel(boolean isTest, IGetChannelCallback callback);

    void pay(PayBean payDataBean, IPayCallback callback);

    void payForQrCode(PayBean payBean, IPayCallback iPayCallback);

    void restorePayInHuaweiWhenManual(Activity activity, ISuccessCallback<Boolean> callback);

    void initialize();

    void initHuawei(Activity activity, List<String> skus, List<String> subscriptionSkus, ISuccessCallback callback, ISuccessCallback<Boolean> queryIsOwnedCallback,
                    boolean isHuaweiData, boolean isShowOwnedDialog);

    void manualConfirmQrcode();

    void cancelQrcode(boolean confirm);

    void setLogInFile(boolean isLogInFile);

    void uploadLogFile(Activity activity);

    void consumeOwnedPurchaseWithNotConsumable(Observer<Boolean> resultObserver);

    void hasHuaweiSubscription(List<String> localSku, Observer<Boolean> observer);

    void showHuaweiPayManager();

    void setServerMode(int debugMode);

    /**
     * The host forwards its activity results here with their request code, result code and data
     * unchanged.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
