// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.http): the billing service. It lists the pay channels and
// places orders at the app's server (stubs/server PayEndpoints, under the serverUrl setting); no wallet, Huawei
// or QR cashier exists here, so an order is never paid: a payment ends failed, or cancelled when its QR
// transaction is dropped. Callbacks come on the main thread.
package com.ralbetec.jalnoren.pay.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.jalnoren.utils.downloadutils.ApiManager;
import com.ralbetec.jalnoren.pay.ISuccessCallback;
import com.ralbetec.jalnoren.pay.PayConfig;
import com.ralbetec.jalnoren.pay.PayType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JalnoRenPayHttpApi {
    private static final String TAG = "JalnoRenPayHttpApi";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static PayConfig payConfig;
    private static PayHttpConfig httpConfig;
    /** The QR transaction waiting for the user to scan and confirm. */
    private static PayOrderInfoBean qrOrder;
    private static PayType qrPayType;
    private static IPayCallback qrCallback;

    private JalnoRenPayHttpApi() {
    }

    public static void initializeInApplication(Context context, PayConfig config) {
        payConfig = config;
    }

    public static void initPayHttpConfig(PayHttpConfig config) {
        httpConfig = config;
    }

    public static PayHttpConfig getHttpConfig() {
        return httpConfig;
    }

    public static void getPayChannel(Context context, boolean isTest, IGetChannelCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("IsTest", String.valueOf(isTest));
        request("PayApi/GetPayChannel", params, data -> {
            JSONArray array = (JSONArray) data;
            List<PayChannelBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new PayChannelBean(PayType.valueOf(item.getString("payType")), item.optString("name")));
            }
            callback.onSuccess(list);
        }, callback::onFail);
    }

    public static void pay(Activity activity, PayBean bean, IPayCallback callback) {
        placeOrder(bean, false, callback, order -> {
            // The channel's cashier is not here: ask the server whether the order was paid
            queryOrder(order, bean.getPayType(), callback);
        });
    }

    public static void payForQrCodeList(Activity activity, PayBean bean, IPayCallback callback) {
        placeOrder(bean, true, callback, order -> {
            qrOrder = order;
            qrPayType = bean.getPayType();
            qrCallback = callback;
            List<Pair<PayType, String>> codes = new ArrayList<>();
            JSONArray array = order.codes;
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                codes.add(new Pair<>(PayType.valueOf(item.getString("payType")), item.getString("code")));
            }
            callback.onQrcode(codes);
        });
    }

    /** The user says the code was paid: the server's order state decides. */
    public static void manualConfirmQrcode() {
        if (qrOrder != null && qrCallback != null) {
            queryOrder(qrOrder, qrPayType, qrCallback);
        }
    }

    /** Ends the QR transaction; one still open and not confirmed ends cancelled. */
    public static void cancelQrcode(boolean confirm) {
        IPayCallback callback = qrCallback;
        qrOrder = null;
        qrCallback = null;
        if (callback != null && !confirm) {
            callback.onCancel();
        }
    }

    public static void restorePayInHuaweiWhenManual(Activity activity, ISuccessCallback<Boolean> callback) {
        // No Huawei purchase to restore
        post(() -> callback.onSuccess(false));
    }

    public static void initHuawei(Activity activity, List<String> skus, List<String> subscriptionSkus,
                                  ISuccessCallback callback, ISuccessCallback<Boolean> queryIsOwnedCallback,
                                  boolean isHuaweiData, boolean isShowOwnedDialog) {
        post(() -> {
            if (callback != null) {
                callback.onFail(new IllegalStateException("Huawei IAP not available"));
            }
            if (queryIsOwnedCallback != null) {
                queryIsOwnedCallback.onSuccess(false);
            }
        });
    }

    public static void consumeOwnedPurchaseWithNotConsumable(Activity activity, ISuccessCallback callback) {
        post(() -> callback.onFail(new IllegalStateException("Huawei IAP not available")));
    }

    public static void obtainOwnedPurchasesWithSubscription(Activity activity, List<String> skus,
                                                            ISuccessCallback<Map<String, Boolean>> callback) {
        Map<String, Boolean> owned = new LinkedHashMap<>();
        for (String sku : skus) {
            owned.put(sku, false);
        }
        post(() -> callback.onSuccess(owned));
    }

    public static void showSubscription(Activity activity, ISuccessCallback callback) {
        Log.i(TAG, "showSubscription: Huawei IAP not available");
    }

    public static void setLogInFile(boolean logInFile) {
        Log.i(TAG, "setLogInFile " + logInFile);
    }

    public static void uploadLogFile(Activity activity) {
        Log.i(TAG, "uploadLogFile: no log file");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void destroy(Activity activity) {
        cancelQrcode(true);
    }

    public static void terminate(Context context) {
        cancelQrcode(true);
        httpConfig = null;
    }

    private static final class Order extends PayOrderInfoBean {
        JSONArray codes;
    }

    private interface Success {
        void run(Object data) throws Exception;
    }

    private interface OrderStep {
        void run(Order order) throws Exception;
    }

    private static void placeOrder(PayBean bean, boolean qrcode, IPayCallback callback, OrderStep next) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ProductID", bean.getProductId());
        params.put("ProductName", bean.getProductName());
        params.put("Price", bean.getPrice());
        params.put("PriceType", String.valueOf(bean.getPriceType()));
        params.put("PayType", bean.getPayType() == null ? null : bean.getPayType().name());
        params.put("UserVoucherID", bean.getUserVoucherId());
        params.put("InitJson", bean.getInitJson());
        params.put("Qrcode", String.valueOf(qrcode));
        if (httpConfig != null) {
            params.put("AccountID", httpConfig.getAccountId());
            params.put("Channel", httpConfig.getChannel());
        }
        request("PayApi/CreateOrder", params, data -> {
            callback.onRequestSuccess();
            next.run(order((JSONObject) data));
        }, message -> {
            callback.onRequestFail();
            callback.onFail(1, message);
        });
    }

    private static void queryOrder(PayOrderInfoBean order, PayType payType, IPayCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("TradeNo", order.getTradeNo());
        request("PayApi/QueryOrder", params, data -> {
            Order result = order((JSONObject) data);
            if ("paid".equals(((JSONObject) data).optString("state"))) {
                callback.onServerSuccess(payType, result);
                callback.onSuccess(payType, result);
            } else {
                callback.onFail(2, "");
            }
        }, message -> callback.onFail(2, message));
    }

    private static Order order(JSONObject data) {
        Order order = new Order();
        order.setMerchantNo(data.optString("merchantNo"));
        order.setTradeNo(data.optString("tradeNo"));
        order.codes = data.optJSONArray("codes") == null ? new JSONArray() : data.optJSONArray("codes");
        return order;
    }

    /** Posts the form on a worker thread; the envelope's data or info comes back on the main thread. */
    private static void request(String path, Map<String, String> params, Success success,
                                java.util.function.Consumer<String> fail) {
        new Thread(() -> {
            try {
                StringBuilder form = new StringBuilder();
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        form.append(form.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(ApiManager.getCommonBaseUrl() + path)
                        .openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(bytes);
                }
                JSONObject envelope = new JSONObject(bytes.toString("UTF-8"));
                post(() -> {
                    try {
                        if ("1".equals(envelope.optString("status"))) {
                            success.run(envelope.opt("data"));
                        } else {
                            fail.accept(envelope.optString("info"));
                        }
                    } catch (Exception e) {
                        fail.accept(String.valueOf(e));
                    }
                });
            } catch (Exception e) {
                post(() -> fail.accept(String.valueOf(e)));
            }
        }, TAG).start();
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
