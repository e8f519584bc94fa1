/*
 * Drives vouchers, VIP packages, orders and the monthly subscription through the presenters and
 * models that the pay and member pages use, both logged out and after registering. The callbacks
 * append what they receive to a list. Each step waits until a known entry or count appears, so
 * each call is expected to add an exact number of entries. The order of the entries also shows the
 * order in which the presenters call reLogin, fail and onAfter.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.ordercenter.bean.OrderInfoBean;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IOrderInfoListCallBack;
import com.ralbetec.android.account.ordercenter.mvp.interfaces.callback.IPackageAndPayChannelCallback;
import com.ralbetec.android.account.ordercenter.mvp.model.MISubscribeModel;
import com.ralbetec.android.account.ordercenter.mvp.persent.VipModelPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.callback.IDiscountCouponCallBack;
import com.ralbetec.android.account.personalcenter.mvp.model.DiscountCouponModel;
import com.ralbetec.android.account.personalcenter.mvp.persent.DiscountCouponPersonalCenterPresenter;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 6: vouchers and VIP packages/orders through the presenters the pay and member pages use, and the monthly
 * subscription.
 */
public class VoucherTest extends AccountTestBase {

    @Test
    public void exchangedVoucherIsListedAndNotLoggedInAsksForLogin() throws Exception {
        List<String> events = new ArrayList<>();
        // Only onSuccess, reLogin, fail and onAfter record anything; the loading, toast and other
        // hooks do nothing.
        IDiscountCouponCallBack callBack = new IDiscountCouponCallBack() {
            public void onSuccess(DiscountCouponBean bean) { events.add("vouchers " + bean.getVoucherList().size()); }
            public void showLoadingDialog() { }
            public void hideLoadingDialog() { }
            public void showToast(String msg) { }
            public void reLogin() { events.add("reLogin"); }
            public void needSmsCodeCheckLogin() { }
            public void onAfter() { events.add("after"); }
            public void fail(ErrorEntity errorEntity) { events.add(errorEntity.getInfo()); }
            public void fullErrorInfo(ErrorEntity errorEntity) { }
        };
        new DiscountCouponPersonalCenterPresenter(null).getVoucherResultList(callBack);
        await(() -> events.contains("after"));
        // Logged out, the presenter calls reLogin, then fail with the not-logged-in message, then
        // onAfter.
        assertEquals(List.of("reLogin", "用户未登录", "after"), events);

        register("13800000060", "pw");
        assertTrue(new DiscountCouponModel().exchangeVoucher("VIP7DAY").blockingFirst().isSuccess());
        // Exchanging the same code again returns the already-claimed message instead of success.
        assertEquals("已领取", new DiscountCouponModel().exchangeVoucher("VIP7DAY").blockingFirst().getInfo());
        events.clear();
        new DiscountCouponPersonalCenterPresenter(null).vipVoucherList(1, 1, callBack);
        await(() -> events.contains("after"));
        // The exchanged voucher is the only one listed for the new user.
        assertEquals(List.of("vouchers 1", "after"), events);
    }

    @Test
    public void vipPackagesAndOrdersThroughVipModelPresenter() throws Exception {
        List<Object> results = new ArrayList<>();
        // One local class serves both callback interfaces, so every result goes into the same list
        // in arrival order.
        class Callback implements IPackageAndPayChannelCallback, IOrderInfoListCallBack {
            public void getVipPackageAndPayChannel(VipPackageAndPayChannelListBean bean) { results.add(bean.getPackageInfoList().get(0).getPackageID()); }
            public void orderInfoCallBack(List<OrderInfoBean> list) { results.add(list.size()); }
            public void showLoadingDialog() { }
            public void hideLoadingDialog() { }
            public void showToast(String msg) { }
            public void reLogin() { results.add("reLogin"); }
            public void needSmsCodeCheckLogin() { }
            public void onAfter() { }
            public void fail(ErrorEntity errorEntity) { results.add(errorEntity.getInfo()); }
            public void fullErrorInfo(ErrorEntity errorEntity) { }
        }
        new VipModelPresenter(null).getVipMatrixSuperPackage(new Callback());
        // Each await waits for the count to rise by what that call adds: one id per package call,
        // two entries for the logged-out order list and one list size after registering, giving
        // totals of 1, 2, 4 and 5.
        await(() -> results.size() == 1);
        new VipModelPresenter(null).getVipSuperPackage(new Callback());
        await(() -> results.size() == 2);
        new VipModelPresenter(null).getAppVipOrderList(new Callback());
        await(() -> results.size() == 4);
        register("13800000062", "pw");
        new VipModelPresenter(null).getAppVipOrderList(new Callback());
        await(() -> results.size() == 5);
        // 101 and 201 are the first package ids of the matrix super packages and the plain super
        // packages, and the new user has no orders, so the list size is 0.
        assertEquals(List.of(101L, 201L, "reLogin", "用户未登录", 0), results);
    }

    @Test
    public void subscriptionQueryAndCancel() throws Exception {
        register("13800000061", "pw");
        // The subscription is placed straight into the server record for package 5 before any
        // query.
        serverUser("13800000061").put("subscriptions", new ArrayList<>(List.of(Map.of("PackageID", 5.0, "OrderID", "S1", "Status", 1.0))));
        MISubscribeModel model = new MISubscribeModel();
        assertEquals("S1", model.searchSubscribeOrder(5).blockingFirst().getData().getOrderId());
        assertTrue(model.unSubscribe(5).blockingFirst().isSuccess());
        // After unSubscribe, the same query answers with the no-subscription message instead of an
        // order.
        assertEquals("没有订阅", model.searchSubscribeOrder(5).blockingFirst().getInfo());
    }
}
