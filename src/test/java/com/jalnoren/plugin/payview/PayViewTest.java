/*
 * Drives the pay pages that PayViewPao.toPay and retryToPay start from the activity supplied by
 * AccountTestBase. open() checks that the next started intent names the expected page, then builds
 * that page from the same intent. The member() and purchasing() listeners record each outcome in
 * results. The tests cover which page each listener gets, the game route showPay, closing a page,
 * a missing PayView module, vouchers on the member page and in the coupon dialog, and the QR-code
 * confirm. Vouchers are placed on the server's user record before toPay, and the chosen voucher id
 * is read back from the stored order.
 */
package com.jalnoren.plugin.payview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.app.R;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.bbmodule.system.route.BBRouteManager;
import com.jalnoren.managers.paymethod.BBPayOrderInfo;
import com.jalnoren.managers.paymethod.BasePayMethodListener;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.managers.paymethod.PayMethodMemberListener;
import com.jalnoren.managers.paymethod.PayMethodPurchasingListener;
import com.jalnoren.plugin.payview.activity.PayMethodMemberActivity;
import com.jalnoren.plugin.payview.activity.PayMethodNormalActivity;
import com.jalnoren.plugin.payview.activity.PayMethodPurchasingActivity;
import com.jalnoren.plugin.payview.dialog.CouponListDialog;
import com.jalnoren.plugin.payview.dialog.PurchasesResultDialog;
import com.jalnoren.plugin.payview.dialog.QrcodeConfirmLoadingDialog;
import com.jalnoren.plugins.pao.PayViewPao;
import com.ralbetec.jalnoren.account.AccountTestBase;
import com.ralbetec.jalnoren.base.ModuleManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Job 2: PayViewPao.toPay opens the pay page the listener asks for; the page lists the server's channels and
 * pays through PayBase, and the listener hears the unpaid end.
 */
public class PayViewTest extends AccountTestBase {
    /**
     * JUnit creates a new instance for each test, so each test sees only its own outcomes.
     */
    private final List<String> results = new ArrayList<>();

    @Test
    public void toPayOpensThePagePerListenerAndReportsTheUnpaidResult() throws Exception {
        PayMethodData data = PayMethodData.createRouteTableData("Super VIP month", "101", "25", "ok", "vip.month", 0);
        // A member listener leads to PayMethodMemberActivity. Below, a purchasing listener through
        // retryToPay leads to PayMethodPurchasingActivity, and a null listener leads to
        // PayMethodNormalActivity.
        PayViewPao.toPay(activity, data, member());
        Activity page = open(PayMethodMemberActivity.class);
        // The channel views appear only after the server's list arrives. WeChat is then selected
        // without a tap, and that is the channel tvPay pays with.
        await(() -> page.findViewById(R.id.payWechat).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.payXiaomi).getVisibility());
        assertTrue(page.findViewById(R.id.payWechat).isSelected());
        page.findViewById(R.id.tvPay).performClick();
        await(() -> !results.isEmpty());
        // The payment reaches the listener as failure code 1, and the page finishes itself.
        assertEquals(List.of("failure 1"), results);
        assertTrue(page.isFinishing());

        PayViewPao.retryToPay(activity, data, purchasing());
        open(PayMethodPurchasingActivity.class);
        PayViewPao.toPay(activity, data, null);
        open(PayMethodNormalActivity.class);
    }

    @Test
    public void gameRouteShowPayOpensTheNormalPayPageThroughPayPao() throws Exception {
        // The route's payPlansName and payPlansPrice become the page's title and amount.
        BBRouteManager.route("{\"module\":\"account\",\"method\":\"showPay\",\"params\":{\"payPlansId\":\"101\","
                + "\"payPlansPrice\":\"18\",\"paySuccessTip\":\"ok\",\"payPlansName\":\"Super VIP month\"}}");
        Activity page = open(PayMethodNormalActivity.class);
        assertEquals("Super VIP month", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("18", ((TextView) page.findViewById(R.id.tvMoney)).getText().toString());
    }

    @Test
    public void closingThePageTellsTheListener() throws Exception {
        PayViewPao.toPay(activity, PayMethodData.createPurchasingData("Dino pack", "12", "6", "pack_dino", 1), purchasing());
        Activity page = open(PayMethodPurchasingActivity.class);
        // The close button calls payClose only, and nothing else reaches the listener.
        page.findViewById(R.id.rlClose).performClick();
        assertEquals(List.of("close"), results);
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutThePayViewModuleThePaymentFailsAtOnce() {
        ModuleManager.removeModule(AppModuleName.PayView);
        // With PayView removed, the failure with code 0 arrives before toPay returns, since no
        // await comes before the check.
        PayViewPao.toPay(activity, PayMethodData.createPurchasingData("Dino pack", "12", "6", "pack_dino", 1), member());
        assertEquals(List.of("failure 0"), results);
        assertNull(PayViewPao.createPayMethodData(12));
    }

    /** The member pay page of a user with a usable 5 off and an 8 off that needs a price of 30. */
    private Activity memberPageWithVouchers(String phone) throws Exception {
        // Voucher 1 takes 5 off with no minimum. Voucher 2 takes 8 off but needs a price of 30, so
        // at price 25 it cannot be used.
        register(phone, "pw");
        serverUser(phone).put("vouchers", new ArrayList<>(List.of(
                Map.of("userVoucherID", 1, "voucherName", "5 off", "voucherValue", 5, "status", 0, "endDate", 1893456000000L),
                Map.of("userVoucherID", 2, "voucherName", "8 off", "voucherValue", 8, "restrictValue", 30, "status", 0,
                        "endDate", 1893456000000L))));
        PayViewPao.toPay(activity, PayMethodData.createRouteTableData("Super VIP month", "101", "25", "ok", "vip.month", 0),
                member());
        Activity page = open(PayMethodMemberActivity.class);
        // tvPay being enabled is taken as the sign that the page has finished loading channels and
        // vouchers.
        await(() -> page.findViewById(R.id.tvPay).isEnabled());
        return page;
    }

    @Test
    public void memberPagePicksTheBestVoucherAndTheCancelResultShowsServerEquity() throws Exception {
        Activity page = memberPageWithVouchers("13800000020");
        // The 8 off needs 30 and the price is 25, so the 5 off is applied: 25 - 5 = 20.
        assertEquals("-￥5", ((TextView) page.findViewById(R.id.tvCoupons)).getText().toString());
        assertEquals("20", ((TextView) page.findViewById(R.id.tvMoney)).getText().toString());
        page.findViewById(R.id.tvPay).performClick();
        await(() -> !results.isEmpty());
        Map<String, Object> order = StubServer.cast(((List<?>) StubServer.cast(server.state.get("pay")).get("orders")).get(0));
        // The stored order holds the chosen voucher's id as the string "1".
        assertEquals("1", order.get("userVoucherId"));

        // A cancel-type result dialog is built directly with a null third argument. Its first
        // privilege text is filled in from the server after it is shown.
        PurchasesResultDialog cancel = new PurchasesResultDialog(activity, PurchasesResultDialog.VIEW_TYPE_PAY_CANCEL, null);
        cancel.show();
        await(() -> "去广告".contentEquals(((TextView) cancel.findViewById(R.id.tvPrivilege1)).getText()));
    }

    @Test
    public void couponDialogListsTheVouchersAndItsChoiceSetsThePrice() throws Exception {
        Activity page = memberPageWithVouchers("13800000022");
        page.findViewById(R.id.relCoupons).performClick();
        CouponListDialog dialog = (CouponListDialog) latestDialog();
        // Idling the main looper lets the RecyclerView lay out its rows before they are read.
        ShadowLooper.idleMainLooper();
        RecyclerView rows = dialog.findViewById(R.id.rvContent);
        // The usable voucher is row 0 and is shown as chosen. Row 1 is marked as unusable and has
        // no click listener.
        assertEquals(2, rows.getChildCount());
        View chosen = rows.getChildAt(0);
        View unusable = rows.getChildAt(1);
        assertEquals("5 off", ((TextView) chosen.findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.rlSelected).getVisibility());
        assertEquals(View.VISIBLE, unusable.findViewById(R.id.ivDisqualification).getVisibility());
        assertFalse(unusable.hasOnClickListeners());
        chosen.performClick(); // a second tap on the chosen voucher drops it
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.rlSelected).getVisibility());
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());
        // After the choice is dropped and confirmed, the coupon line shows the available-coupons
        // text and the price returns to the full 25.
        assertEquals("有可用优惠券", ((TextView) page.findViewById(R.id.tvCoupons)).getText().toString());
        assertEquals("25", ((TextView) page.findViewById(R.id.tvMoney)).getText().toString());
    }

    @Test
    public void qrcodePaymentIsConfirmedOnThePage() throws Exception {
        PayViewPao.toPay(activity, PayMethodData.createRouteTableData("Super VIP month", "101", "25", "ok", "vip.month", 0),
                member());
        Activity page = open(PayMethodMemberActivity.class);
        await(() -> page.findViewById(R.id.tvQrcodePay).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tvQrcodePay).performClick();
        await(() -> page.findViewById(R.id.llQrcode).getVisibility() == View.VISIBLE);
        // The QR text starts with the channel name and a code for that channel. Confirming shows a
        // loading dialog, which is hidden once failure 1 arrives.
        assertTrue(((TextView) page.findViewById(R.id.tvQrcode)).getText().toString().startsWith("WECHAT: pay:WECHAT:"));
        page.findViewById(R.id.tvQrcodeConfirm).performClick();
        assertTrue(latestDialog() instanceof QrcodeConfirmLoadingDialog);
        await(() -> !results.isEmpty());
        assertEquals(List.of("failure 1"), results);
        assertFalse(latestDialog().isShowing());
    }

    private Activity open(Class<? extends Activity> type) {
        // Fails at once if the page just started is not the expected one. Idling afterwards runs
        // the page's posted work before the test looks at its views.
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * The member listener records all four outcomes. The purchasing listener below has no
     * payCancel, so it records only close, success and failure.
     */
    private PayMethodMemberListener member() {
        return new PayMethodMemberListener() {
            public void payCancel() {
                results.add("cancel");
            }

            public void payClose() {
                results.add("close");
            }

            public void paySuccess(BBPayOrderInfo info) {
                results.add("success");
            }

            public void payFailure(int code, String msg) {
                results.add("failure " + code);
            }
        };
    }

    private BasePayMethodListener purchasing() {
        return new PayMethodPurchasingListener() {
            public void payClose() {
                results.add("close");
            }

            public void paySuccess(BBPayOrderInfo info) {
                results.add("success");
            }

            public void payFailure(int code, String msg) {
                results.add("failure " + code);
            }
        };
    }
}
