/*
 * Exercises the PayBase plugin, taken from PluginUtil as an IPaySDKApi after a Cocos2dxActivity
 * home page has been set up. It covers the channel list, a direct payment, nativePay through
 * INativePayView, the QR-code flow, and what destroying or finishing the home page does to the
 * plugin. Every callback is recorded in events as a short string such as "fail 2" or "qrcode
 * WECHAT,ALIPAY", and the tests wait on and assert those strings. Order state comes from the
 * server state's pay.orders list, which the QR-code test sets to paid to change the confirm
 * result.
 */
package com.jalnoren.plugin.paybase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Pair;

import com.jalnoren.app.AppTestBase;
import com.jalnoren.utils.PluginUtil;
import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.IGetChannelCallback;
import com.ralbetec.jalnoren.pay.http.IPayCallback;
import com.ralbetec.jalnoren.pay.http.JalnoRenPayHttpApi;
import com.ralbetec.jalnoren.pay.http.PayBean;
import com.ralbetec.jalnoren.pay.http.PayChannelBean;
import com.ralbetec.jalnoren.pay.http.PayOrderInfoBean;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/**
 * Job 1: the PayBase module App builds, over the pay SDK stand-in and stubs/server.
 */
public class PluginPayBaseTest extends AppTestBase {
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void channelsFromServerAndEveryPaymentEndsUnpaid() throws Exception {
        Activity home = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // Setting up the home page must come first. The pay config checked here is prepared by
        // that setup, and the plugin calls below depend on it.
        assertNotNull("onHomePageCreate prepares the pay config", JalnoRenPayHttpApi.getHttpConfig());
        IPaySDKApi pay = (IPaySDKApi) PluginUtil.INSTANCE.getPlugin("PayBase");

        List<PayType> types = new ArrayList<>();
        // onSuccess keeps only each channel's PayType. A failure is recorded as an event instead,
        // so types stays empty and the await below does not pass.
        pay.getPayChannel(false, new IGetChannelCallback() {
            public void onSuccess(List<PayChannelBean> list) {
                list.forEach(c -> types.add(c.getPayType()));
            }

            public void onFail(String message) {
                events.add("fail " + message);
            }
        });
        await(() -> !types.isEmpty());
        // The channels are compared in the order the server lists them.
        assertEquals(List.of(PayType.WECHAT, PayType.ALIPAY, PayType.XIAOMI), types);

        // A direct payment reports fail code 2, and the first server order is left in state
        // "unpaid".
        pay.pay(bean(), recorder());
        await(() -> events.contains("fail 2"));
        assertEquals("unpaid", order(0).get("state"));

        // nativePay: status 2 from the wallet stand-in maps to code 1; an unknown channel gets no answer
        ((com.jalnoren.plugins.interfaces.INativePayView) pay).nativePay(home, "Alipay", "{\"sign\":\"x\"}",
                (code, msg) -> events.add("native " + code));
        ((com.jalnoren.plugins.interfaces.INativePayView) pay).nativePay(home, "Unknown", "x",
                (code, msg) -> events.add("native unknown"));
        // The unknown channel is checked only after the Alipay answer has arrived.
        await(() -> events.contains("native 1"));
        assertTrue(!events.contains("native unknown"));
    }

    @Test
    public void qrcodePaymentFollowsTheServersOrderState() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        IPaySDKApi pay = (IPaySDKApi) PluginUtil.INSTANCE.getPlugin("PayBase");
        // The QR-code order reports its codes for WECHAT and ALIPAY. Confirming while the order is
        // unpaid gives fail 2. Once the test marks it paid, the same confirm gives success with
        // trade number T100001.
        pay.payForQrCode(bean(), recorder());
        await(() -> events.contains("qrcode WECHAT,ALIPAY"));
        pay.manualConfirmQrcode();
        await(() -> events.contains("fail 2"));

        order(0).put("state", "paid"); // the test pays the order
        pay.manualConfirmQrcode();
        await(() -> events.contains("success T100001"));

        pay.payForQrCode(bean(), recorder());
        // Waits until the second order's callbacks bring the list to six entries, so the cancel is
        // issued after them and "cancel" is the last entry.
        await(() -> events.size() == 6);
        pay.cancelQrcode(false);
        assertEquals("cancel", events.get(events.size() - 1));
    }

    @Test
    public void homePageDestroyDropsTheOpenQrcodeAndExitEndsThePaySdk() throws Exception {
        ActivityController<Cocos2dxActivity> home = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        IPaySDKApi pay = (IPaySDKApi) PluginUtil.INSTANCE.getPlugin("PayBase");
        pay.payForQrCode(bean(), recorder());
        await(() -> events.contains("qrcode WECHAT,ALIPAY"));
        // A destroy without finish keeps the pay config. A later confirm produces no fail 2 for
        // the order that was open.
        home.pause().stop().destroy(); // destroyed without finishing: no exit
        pay.manualConfirmQrcode();
        // The sleep and the looper idle give any background answer time to post and run, so the
        // absence of fail 2 is checked after that window.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(events.contains("fail 2"));
        assertNotNull(JalnoRenPayHttpApi.getHttpConfig());

        home = Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // Calling finish before destroy is what makes the destroy clear the pay config.
        home.get().finish();
        home.pause().stop().destroy();
        assertNull(JalnoRenPayHttpApi.getHttpConfig());
    }

    /**
     * Product 101 at price 25 through WECHAT. Every payment in this file uses this same bean.
     */
    private static PayBean bean() {
        PayBean bean = new PayBean();
        bean.setProductId("101");
        bean.setPrice("25");
        bean.setPayType(PayType.WECHAT);
        return bean;
    }

    /**
     * Reads entry index of the server's pay.orders list as a map. Index 0 is the first order the
     * test created.
     */
    private static Map<String, Object> order(int index) {
        return StubServer.cast(((List<?>) StubServer.cast(server.state.get("pay")).get("orders")).get(index));
    }

    /**
     * onServerSuccess, onProductOwned, onRequestFail and onServerFail record nothing, so only the
     * other callbacks can change the event counts waited on above.
     */
    private IPayCallback recorder() {
        return new IPayCallback() {
            public void onSuccess(PayType payType, PayOrderInfoBean info) {
                events.add("success " + info.getTradeNo());
            }

            public void onServerSuccess(PayType payType, PayOrderInfoBean info) {
            }

            public void onFail(int errCode, String message) {
                events.add("fail " + errCode);
            }

            public void onCancel() {
                events.add("cancel");
            }

            public void onProductOwned() {
            }

            public void onQrcode(List<Pair<PayType, String>> list) {
                StringBuilder text = new StringBuilder();
                // Puts a comma before every pair but the first. For example, [WECHAT, ALIPAY]
                // gives "WECHAT,ALIPAY".
                list.forEach(p -> text.append(text.length() == 0 ? "" : ",").append(p.first));
                events.add("qrcode " + text);
            }

            public void onRequestSuccess() {
                events.add("request");
            }

            public void onRequestFail() {
            }

            public void onServerFail(String message) {
            }
        };
    }
}
