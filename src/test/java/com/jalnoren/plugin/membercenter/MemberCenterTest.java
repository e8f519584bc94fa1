/*
 * Opens the member center and its child pages through MemberCenterPao and the activities' own
 * intents. It checks them against server state that each test adjusts. next pops the next intent a
 * given activity started, checks its target class and builds that activity with it, so tests walk
 * from page to page as a user would. It covers the card, privileges and brand cards, login state
 * and VIP expiry text, cached questions, transaction records with retry, paying for VIP, the
 * warning page, voucher counting, agreement pages and the debug result dialogs.
 */
package com.jalnoren.plugin.membercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.app.App;
import com.jalnoren.plugin.membercenter.manager.CouponManager;
import com.jalnoren.plugin.membercenter.manager.VipAgreementDialog;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity;
import com.jalnoren.plugin.membercenter.ui.activity.MemberCenterActivity;
import com.jalnoren.plugin.membercenter.ui.activity.MemberQuestionActivity;
import com.jalnoren.plugin.membercenter.ui.activity.TransactionRecordsActivity;
import com.jalnoren.plugin.membercenter.ui.activity.WarningActivity;
import com.jalnoren.plugin.membercenter.ui.widget.MemberScrollView;
import com.jalnoren.plugin.membercenter.ui.widget.MemberUpLayout;
import com.jalnoren.plugin.payview.activity.PayMethodMemberActivity;
import com.jalnoren.plugin.payview.dialog.PurchasesResultDialog;
import com.jalnoren.plugins.pao.MemberCenterPao;
import com.ralbetec.android.account.base.bean.DiscountCouponResultBean;
import com.ralbetec.jalnoren.account.AccountTestBase;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.VipInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.data.JalnorenUserData;
import com.ralbetec.jalnoren.ds.base.DebugSystemManager;
import com.ralbetec.jalnoren.ds.base.page.BasePage;
import com.ralbetec.jalnoren.ds.base.widget.BaseWidget;
import com.ralbetec.jalnoren.ds.base.widget.WidgetButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Issue 11: the member center and its pages, opened the way the code opens them, against stubs/server.
 */
public class MemberCenterTest extends AccountTestBase {

    /**
     * Uses the base class's activity field as the starting page.
     */
    private <T extends Activity> ActivityController<T> next(Class<T> type) {
        return next(activity, type);
    }

    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // Each call consumes one started intent, so repeated calls walk through the launches in
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int items(Activity screen) {
        // Counts adapter items, which exist before any row view is laid out.
        return ((RecyclerView) screen.findViewById(R.id.rvContent)).getAdapter().getItemCount();
    }

    private static VipInfoBean vip(long endSeconds) {
        // end_time is in seconds; the screen compares it to the current time to choose between the
        // expired text and the expiry date.
        VipInfoBean vip = new VipInfoBean();
        vip.vip_type = "0";
        vip.end_time = endSeconds;
        return vip;
    }

    private static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) App.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first call saves the real network info in a static field so connected can restore it
        // later, even in a later test.
        if (network == null) {
            network = cm.getActiveNetworkInfo();
        }
        shadowOf(cm).setActiveNetworkInfo(connected ? network : null);
    }

    private static android.net.NetworkInfo network;

    @Test
    public void toMemberCenterShowsTheUserCardPrivilegesBrandsAndPanel() throws Exception {
        MemberCenterPao.toMemberCenter(activity, "3");
        ActivityController<MemberCenterActivity> controller = next(MemberCenterActivity.class);
        Activity screen = controller.get();
        // No user is logged in yet, so the logged-out card is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutNoLogin).getVisibility());
        // privileges from the server (the entry without an image gets no view), brand cards from the server
        ViewGroup privileges = screen.findViewById(R.id.llPrivilege);
        ViewGroup brands = screen.findViewById(R.id.llJalnoren);
        await(() -> privileges.getChildCount() == 2 && brands.getChildCount() == 2);
        assertEquals("儿童动画", ((TextView) brands.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        screen.findViewById(R.id.rlEquityInfo).performClick();
        assertEquals(AgreementTitleActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // the panel slides in once the page is scrolled down
        MemberUpLayout up = screen.findViewById(R.id.upLayout);
        ((MemberScrollView) screen.findViewById(R.id.svContent)).getOnScrollChangeListener().call(5000);
        assertNotNull(up.getAnimator());

        loginByCode("13800001101");
        // Pause and resume make the screen re-read the user and redraw the card.
        controller.pause().resume();
        // The middle four digits of the phone number are masked.
        assertEquals("138****1101", text(screen, R.id.tvPhone));
        assertEquals("您未开通超级VIP", text(screen, R.id.tvDes));
        List<VipInfoBean> vips = new ArrayList<>();
        // The user's vip_list is replaced by a list the test keeps, so the edits below reach the
        // screen on the next resume.
        JalnorenUserData.getUserInfo().vip_list = vips;
        // An end time one minute in the past gives the expired text.
        vips.add(vip(System.currentTimeMillis() / 1000 - 60));
        controller.pause().resume();
        assertEquals("已过期", text(screen, R.id.tvDes));
        // 4102488000 seconds is 12:00 UTC on 2100-01-01, so the shown date stays 2100-01-01 in
        // zones from UTC-12 to UTC+11.
        vips.set(0, vip(4102488000L));
        controller.pause().resume();
        assertEquals("有效期至：2100-01-01", text(screen, R.id.tvDes));
    }

    private static String rowText(Activity screen, int row, int id) {
        // Reads a laid-out row view, so the main looper must be idled after the adapter fills.
        View item = ((RecyclerView) screen.findViewById(R.id.rvContent)).getChildAt(row);
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void questionsComeFromTheServerAndStayCachedWhenTheFetchFails() throws Exception {
        MemberCenterPao.toMemberCenter(activity, "3");
        Activity center = next(MemberCenterActivity.class).get();
        center.findViewById(R.id.tvQuestion).performClick();
        Activity questions = next(center, MemberQuestionActivity.class).get();
        await(() -> items(questions) == 2);
        ShadowLooper.idleMainLooper();
        assertEquals("如何取消自动续费？", rowText(questions, 1, R.id.tvQuestion));
        assertEquals("在支付渠道的自动续费管理中取消。", rowText(questions, 1, R.id.tvAnswer));

        // Replacing the questions with a string makes the server's answer fail; the second page
        // must still show the two questions kept from the first fetch.
        StubServer.cast(server.state.get("member")).put("questions", "broken"); // the server now fails
        center.findViewById(R.id.tvQuestion).performClick();
        Activity cached = next(center, MemberQuestionActivity.class).get();
        // Gives the failing fetch time to finish before the rows are counted.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(2, items(cached));
    }

    @Test
    public void recordsShowEmptyAndNoNetworkStatesAndRetryOnTap() throws Exception {
        // This user has no orders yet, so the records page shows its empty state.
        loginByCode("13800001104");
        MemberCenterPao.toMemberCenter(activity, "3");
        Activity center = next(MemberCenterActivity.class).get();
        center.findViewById(R.id.tvRecords).performClick();
        Activity records = next(center, TransactionRecordsActivity.class).get();
        View error = records.findViewById(R.id.layError);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("没有购买记录，快去开通会员吧~", text(records, R.id.tvDes));

        setNetwork(false);
        // Offline, tapping the error layout retries and switches the message to the no-network
        // text.
        error.performClick();
        await(() -> text(records, R.id.tvDes).startsWith("网络不给力"));
        setNetwork(true);
        // One order is added before the next retry.
        serverUser("13800001104").put("vipOrders", List.of(Map.of("orderName", "连续包月", "price", "25",
                "payDate", 1700000000000L, "orderNo", "T100001", "channelTypeName", "微信支付")));
        Thread.sleep(850);
        error.performClick();
        await(() -> items(records) == 1);
        ShadowLooper.idleMainLooper();
        // Once an order arrives, the error layout is hidden and the list shown.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("订单编号：T100001", rowText(records, 0, R.id.tvOrderNo));
    }

    @Test
    public void openVipAsksForLoginThenPaysForTheFirstVipPackage() throws Exception {
        MemberCenterPao.toMemberCenter(activity, "3");
        Activity center = next(MemberCenterActivity.class).get();
        center.findViewById(R.id.tvOpenVip).performClick();
        // Logged out, opening VIP shows the login dialog with its phone field instead of the pay
        // page.
        assertNotNull(latestDialog().findViewById(R.id.account_et_phone));
        latestDialog().dismiss();
        loginByCode("13800001105");
        center.findViewById(R.id.tvOpenVip).performClick();
        // After login the pay page opens only after an asynchronous fetch, so the test waits for
        // the started intent.
        await(() -> shadowOf(center).peekNextStartedActivity() != null);
        Activity page = next(center, PayMethodMemberActivity.class).get();
        // The pay page is opened for the first VIP package, titled "Super VIP month".
        assertEquals("Super VIP month", text(page, R.id.tvTitle));
    }

    @Test
    public void warningPageFinishesAndRetriesOnlyOnceTheNetworkIsBack() throws Exception {
        List<String> retries = new ArrayList<>();
        setNetwork(false);
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        WarningActivity.openWithCallback(activity, () -> {
            retries.add("retry");
            return kotlin.Unit.INSTANCE;
        });
        Activity screen = next(WarningActivity.class).get();
        View error = screen.findViewById(R.id.layError);
        error.performClick();
        // Offline, a tap neither finishes the page nor runs the callback.
        assertFalse(screen.isFinishing());
        setNetwork(true);
        Thread.sleep(850);
        error.performClick();
        assertTrue(screen.isFinishing());
        // The callback runs exactly once, on the tap made with the network back.
        assertEquals(List.of("retry"), retries);
    }

    @Test
    public void couponsKeepVipVouchersAndCountByStatus() throws Exception {
        loginByCode("13800001103");
        List<Object> vouchers = new ArrayList<>();
        // Five vouchers: the listener gets a single update holding four, two count as available,
        // and status 1 returns only id 2, whose raw status is 10.
        double[] statuses = {0, 1, 10, -1, 0};
        String[] types = {"AllVIP", "", "AllVIP", "AllVIP", "Album"};
        for (int i = 0; i < statuses.length; i++) {
            vouchers.add(Map.of("userVoucherID", (double) i, "status", statuses[i], "voucherType", types[i]));
        }
        serverUser("13800001103").put("vouchers", vouchers);
        List<Integer> updates = new ArrayList<>();
        // A null list is recorded as -1, so a null update cannot be mistaken for an empty one.
        CouponManager.UpdateListener listener = list -> updates.add(list == null ? -1 : list.size());
        CouponManager.INSTANCE.addListener(listener);
        try {
            CouponManager.INSTANCE.loadVipVoucherList();
            await(() -> !updates.isEmpty());
            assertEquals(List.of(4), updates);
            assertEquals(2, CouponManager.INSTANCE.getAvailableCount());
            List<DiscountCouponResultBean> expired = CouponManager.INSTANCE.getVouchersByStatus(1);
            assertEquals(1, expired.size());
            assertEquals(2L, expired.get(0).getUserVoucherID());
            // No voucher matches status 7, so an empty list is returned.
            assertEquals(0, CouponManager.INSTANCE.getVouchersByStatus(7).size());
        } finally {
            // The manager is a singleton; the listener and vouchers are removed so later tests
            // start from an empty state.
            CouponManager.INSTANCE.removeListener(listener);
            CouponManager.INSTANCE.clearVouchers();
        }
    }

    @Test
    public void vipAgreementPagesOpenThroughTheAgreementSdk() {
        // Each of the three calls returns true and starts one agreement page; the loop pops them
        // in order.
        assertTrue(VipAgreementDialog.INSTANCE.showAutoPayAgreement(activity));
        assertTrue(VipAgreementDialog.INSTANCE.showVipDetail(activity));
        assertTrue(VipAgreementDialog.INSTANCE.showVipAgreement(activity));
        for (int i = 0; i < 3; i++) {
            assertEquals(AgreementTitleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The return values of these two are not checked, only that each starts an agreement page.
        VipAgreementDialog.INSTANCE.showAgreementType1(activity);
        VipAgreementDialog.INSTANCE.showAgreementType2(activity);
        assertEquals(AgreementTitleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AgreementTitleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debugPageButtonsOpenTheResultDialogs() {
        BasePage page = null;
        // Keeps the last registered ResultPage found among the debug system's pages.
        for (BasePage registered : DebugSystemManager.getInstance().getPages()) {
            if (registered instanceof ResultPage) {
                page = registered;
            }
        }
        assertNotNull(page);
        List<String> titles = new ArrayList<>();
        for (BaseWidget widget : page.getWidgets()) {
            ((WidgetButton) widget).onClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof PurchasesResultDialog);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            titles.add(widget.getTitle());
        }
        // The titles must match in order: purchase success, purchase failure, restore success,
        // restore failure and purchase abandoned.
        assertEquals(List.of("购买成功", "购买失败", "恢复购买成功", "恢复购买失败", "放弃购买"), titles);
    }
}
