// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay): native payment through a wallet app. No wallet app is on
// this device, so a started payment ends failed (status 2) on the main thread.
package com.ralbetec.jalnoren.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralbetec.jalnoren.pay.internal.PayResult;

public class JalnoRenPay {
    private final Activity activity;
    private PayType payType;
    private String params;
    private IOnPaymentListener<PayResult> listener;

    private JalnoRenPay(Activity activity) {
        this.activity = activity;
    }

    public static JalnoRenPay getInstance(Activity activity) {
        return new JalnoRenPay(activity);
    }

    public JalnoRenPay payType(PayType payType) {
        this.payType = payType;
        return this;
    }

    public JalnoRenPay debug(boolean debug) {
        return this;
    }

    public JalnoRenPay params(String params) {
        this.params = params;
        return this;
    }

    public JalnoRenPay setOnPaymentListener(IOnPaymentListener<PayResult> listener) {
        this.listener = listener;
        return this;
    }

    /** False when there is nothing to pay with; otherwise the wallet app is looked for and the result posted. */
    public boolean start() {
        if (activity == null || payType == null || TextUtils.isEmpty(params)) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onResult(new PayResult(2, payType + " client not installed"));
            }
        });
        return true;
    }
}
