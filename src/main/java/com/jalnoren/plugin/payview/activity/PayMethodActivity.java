/*
 * Base payment page. It reads the pending payment from PaymentSession, shows the product, then
 * loads pay channels and lets the user pick one and pay, or pay by QR code. Channel rows map to
 * PayType constants by position, while the stored selection is an index into the loaded channel
 * list. A processing flag in PaymentSession blocks new payments until a success, failure or cancel
 * callback runs endQrcode. Price and coupon display, results and closing are hooks for subclasses,
 * and purchaseMode decides which success hook runs and hides QR payment.
 */
package com.jalnoren.plugin.payview.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugin.payview.R;
import com.jalnoren.plugin.payview.business.PayManager;
import com.jalnoren.plugin.payview.coupon.PaymentSession;
import com.jalnoren.plugin.payview.dialog.QrcodeConfirmLoadingDialog;
import com.jalnoren.plugin.payview.widget.PayMethodLayout;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.ToastUtil;
import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.PayBean;
import com.ralbetec.jalnoren.pay.http.PayChannelBean;
import com.ralbetec.jalnoren.pay.http.PayOrderInfoBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 支付页: 商品与价格, 支付渠道列表 (PayMethodLayout 行), 经 PayManager 支付或扫码支付.
 * 支付数据和回调来自 PaymentSession, 结果交给子类的 onOrderInfoReady/onPayOrderInfo/onPayFailure/onPayCancel/onPayClose.
 */
public class PayMethodActivity extends BaseAppActivity {
    private static final String TAG = "PayMethodActivity";

    /**
     * 当前商品
     */
    public static class ProductInfo {
        public String productName;
        public String price;
        public long packageID;
        public int isBase;
        public int priceType;
    }

    private final ProductInfo productInfo = new ProductInfo();
    private final List<PayType> availablePays = new ArrayList<>();
    private boolean restored;
    private boolean purchaseMode;
    private QrcodeConfirmLoadingDialog qrcodeDialog;
    private boolean qrcodeOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place for any setup the base
        // onCreate triggers.
        restored = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initContentView() {
        return LayoutInflater.from(this).inflate(R.layout.pay_activity_pay_method, null);
    }

    @Override
    public void initView() {
        onViewCreated();
    }

    @Override
    public void initListener() {
        findViewById(R.id.rlClose).setOnClickListener(v -> onReturn());
        findViewById(R.id.relCoupons).setOnClickListener(v -> showCouponDialog());
        findViewById(R.id.tvPay).setOnClickListener(v -> pay());
        findViewById(R.id.tvQrcodePay).setOnClickListener(v -> payWithQrcode());
        findViewById(R.id.tvQrcodeConfirm).setOnClickListener(v -> confirmQrcode());
        // Row i selects PayType.values()[i], so this array must follow the enum's declaration
        // order; loadChannels and select repeat the same mapping.
        int[] rows = {R.id.payWechat, R.id.payAlipay, R.id.payXiaomi};
        for (int i = 0; i < rows.length; i++) {
            PayType type = PayType.values()[i];
            findViewById(rows[i]).setOnClickListener(v -> select(type));
        }
    }

    @Override
    public void initData() {
        PayMethodData data = PaymentSession.INSTANCE.getPayMethodData();
        // Without session data there is no product to show, so the page logs and closes.
        if (data == null) {
            BBLogUtil.e(TAG, "no payment data");
            finish();
            return;
        }
        productInfo.productName = data.getName();
        productInfo.price = data.getPrice();
        productInfo.priceType = data.getPriceType();
        try {
            // A missing or non-numeric product id gives 0: "1024" gives 1024, "vip_a" gives 0.
            // Long.parseLong also throws NumberFormatException on null.
            productInfo.packageID = Long.parseLong(data.getProductId());
        } catch (NumberFormatException e) {
            productInfo.packageID = 0;
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(productInfo.productName);
        ((TextView) findViewById(R.id.tvMoney)).setText(productInfo.price);
        handleExtraContent();
        // Channels load only from this callback, so an override of showPriceAndCoupons that never
        // invokes it leaves the page without channels and with the pay button untouched.
        showPriceAndCoupons(() -> {
            loadChannels();
            return Unit.INSTANCE;
        });
    }

    /**
     * 视图创建完成
     */
    public void onViewCreated() {
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    /**
     * 页面是否由系统重建 (重建时沿用 PaymentSession 中保存的选择)
     */
    public boolean isRestored() {
        return restored;
    }

    public void setPurchaseMode(boolean purchaseMode) {
        this.purchaseMode = purchaseMode;
    }

    /**
     * 订阅套餐提示自动续费
     */
    public void handleExtraContent() {
        TextView extra = findViewById(R.id.tvExtra);
        if (productInfo.priceType == 2) {
            extra.setText(R.string.pay_auto_renew_tip);
            extra.setVisibility(View.VISIBLE);
        } else {
            extra.setVisibility(View.GONE);
        }
    }

    /**
     * 展示价格 (会员页另有优惠券), 完成后加载支付渠道
     */
    public void showPriceAndCoupons(Function0<Unit> funLoadEd) {
        // The base version has no coupons and continues at once.
        funLoadEd.invoke();
    }

    public void showCouponDialog() {
    }

    public void saveSelectedCoupon() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Hook for subclasses to keep their coupon choice across recreation; the channel index
        // already lives in PaymentSession.
        saveSelectedCoupon();
    }

    private void loadChannels() {
        PayManager.INSTANCE.getPayChannels(false, list -> {
            // The list is rebuilt in the server's order, so the session index refers to that
            // order, not to PayType ordinals.
            availablePays.clear();
            for (PayChannelBean channel : list) {
                availablePays.add(channel.getPayType());
            }
            int[] rows = {R.id.payWechat, R.id.payAlipay, R.id.payXiaomi};
            for (int i = 0; i < rows.length; i++) {
                // A row is shown only if its PayType came back in the channel list.
                findViewById(rows[i]).setVisibility(availablePays.contains(PayType.values()[i]) ? View.VISIBLE : View.GONE);
            }
            int index = PaymentSession.INSTANCE.getSelectedIndex();
            // A stored index out of range falls back to 0: index 2 with two channels selects the
            // first channel.
            select(availablePays.get(index >= 0 && index < availablePays.size() ? index : 0));
            findViewById(R.id.tvPay).setEnabled(true);
            // QR payment is offered only outside purchase mode.
            findViewById(R.id.tvQrcodePay).setVisibility(purchaseMode ? View.GONE : View.VISIBLE);
            return Unit.INSTANCE;
        }, message -> {
            ToastUtil.toastShort(message);
            // A failed channel load is reported with the same code 1 as a failed payment.
            onPayFailure(1, message);
            return Unit.INSTANCE;
        });
    }

    private void select(PayType type) {
        int index = availablePays.indexOf(type);
        // Tapping a row whose type is not in the loaded list changes nothing.
        if (index < 0) {
            return;
        }
        PaymentSession.INSTANCE.setSelectedIndex(index);
        int[] rows = {R.id.payWechat, R.id.payAlipay, R.id.payXiaomi};
        for (int i = 0; i < rows.length; i++) {
            ((PayMethodLayout) findViewById(rows[i])).setSelected(PayType.values()[i] == type);
        }
    }

    private PayType selectedPay() {
        int index = PaymentSession.INSTANCE.getSelectedIndex();
        // Null before channels have loaded or when the index no longer fits the list.
        return index >= 0 && index < availablePays.size() ? availablePays.get(index) : null;
    }

    /**
     * 支付参数: 商品、价格、所选渠道与可用渠道
     */
    public PayBean createPayBean(PayType type, List<PayType> availablePays) {
        PayBean bean = new PayBean();
        bean.setProductId(String.valueOf(productInfo.packageID));
        bean.setProductName(productInfo.productName);
        bean.setPrice(productInfo.price);
        bean.setPriceType(productInfo.priceType);
        bean.setPayType(type);
        // Copied, so a later reload that clears availablePays does not change a bean already
        // handed to PayManager.
        bean.setAvailablePays(new ArrayList<>(availablePays));
        return bean;
    }

    private void pay() {
        PayType type = selectedPay();
        // Ignored until a channel is selected and while another payment runs. Processing is set
        // before the call and cleared by endQrcode in each result callback.
        if (type == null || PaymentSession.INSTANCE.isProcessing()) {
            return;
        }
        PaymentSession.INSTANCE.setProcessing(true);
        PayManager.INSTANCE.pay(createPayBean(type, availablePays), this::paid, this::failed, this::cancelled);
    }

    private void payWithQrcode() {
        if (PaymentSession.INSTANCE.isProcessing()) {
            return;
        }
        PaymentSession.INSTANCE.setProcessing(true);
        // Passes no pay type but every available channel; the codes come back through showQrcodes.
        PayManager.INSTANCE.payWithQrcode(createPayBean(null, availablePays), this::showQrcodes,
                this::paid, this::failed, this::cancelled);
    }

    private Unit showQrcodes(List<? extends Pair<PayType, String>> codes) {
        qrcodeOpen = true;
        StringBuilder text = new StringBuilder();
        for (Pair<PayType, String> code : codes) {
            // A newline goes only between entries, so two codes give two lines, each "type: code",
            // with no trailing newline.
            text.append(text.length() == 0 ? "" : "\n").append(code.first).append(": ").append(code.second);
        }
        ((TextView) findViewById(R.id.tvQrcode)).setText(text);
        findViewById(R.id.llQrcode).setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }

    private void confirmQrcode() {
        // Acts only while QR codes are on screen.
        if (!qrcodeOpen) {
            return;
        }
        qrcodeDialog = new QrcodeConfirmLoadingDialog(this);
        qrcodeDialog.show();
        PayManager.INSTANCE.confirmQrcodeManually();
    }

    private void endQrcode() {
        // Each step checks its own state, so this can run when no dialog or QR panel is open;
        // processing is cleared on every call.
        if (qrcodeDialog != null && qrcodeDialog.isShowing()) {
            qrcodeDialog.dismiss();
        }
        qrcodeDialog = null;
        if (qrcodeOpen) {
            qrcodeOpen = false;
            findViewById(R.id.llQrcode).setVisibility(View.GONE);
        }
        PaymentSession.INSTANCE.setProcessing(false);
    }

    private Unit paid(PayOrderInfoBean info) {
        endQrcode();
        // purchaseMode picks the in-app purchase hook over the membership hook.
        if (purchaseMode) {
            onPayOrderInfo(info);
        } else {
            onOrderInfoReady(info);
        }
        return Unit.INSTANCE;
    }

    private Unit failed(String message) {
        endQrcode();
        onPayFailure(1, message);
        return Unit.INSTANCE;
    }

    private Unit cancelled() {
        endQrcode();
        onPayCancel();
        return Unit.INSTANCE;
    }

    /**
     * 会员支付成功, 订单信息
     */
    public void onOrderInfoReady(PayOrderInfoBean orderInfo) {
        BBLogUtil.d(TAG, "order paid " + (orderInfo == null ? null : orderInfo.getTradeNo()));
    }

    /**
     * 购买 (内购) 支付成功, 订单信息
     */
    public void onPayOrderInfo(PayOrderInfoBean info) {
        BBLogUtil.d(TAG, "purchase paid " + (info == null ? null : info.getTradeNo()));
    }

    public void onPayFailure(int code, String msg) {
        BBLogUtil.d(TAG, "pay failure " + code + " " + msg);
    }

    public void onPayCancel() {
        BBLogUtil.d(TAG, "pay cancel");
    }

    /**
     * 关闭支付页
     */
    public void onPayClose() {
        // Cancels a QR payment that is still on screen before cleaning up; an ordinary payment in
        // progress is not cancelled here.
        if (qrcodeOpen) {
            PayManager.INSTANCE.cancelQrcode(true);
        }
        endQrcode();
    }

    /**
     * 返回键 / 关闭按钮
     */
    public void onReturn() {
        onPayClose();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so a back press does not finish the activity unless an override of
        // onReturn or onPayClose does.
        onReturn();
    }
}
