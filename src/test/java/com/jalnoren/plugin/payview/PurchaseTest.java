package com.jalnoren.plugin.payview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.app.R;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.listeners.IVipPurchaseListener;
import com.jalnoren.managers.paymethod.BBPayOrderInfo;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.listeners.VerifyListener;
import com.jalnoren.plugin.payview.activity.PayMethodMemberActivity;
import com.jalnoren.plugin.payview.activity.PayMethodPurchasingActivity;
import com.jalnoren.plugin.payview.business.PurchaseManager;
import com.jalnoren.plugin.payview.dialog.PurchasesResultDialog;
import com.jalnoren.plugins.interfaces.IPayView;
import com.jalnoren.plugins.interfaces.IVerify;
import com.jalnoren.plugins.pao.PayViewPao;
import com.ralbetec.jalnoren.account.AccountTestBase;
import com.ralbetec.jalnoren.base.ModuleManager;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/**
 * Jobs 3 and 4: the in-app purchase the game starts (PayView module toPurchasing = PurchaseManager.purchase),
 * the in-app goods, and the VIP purchase by package id.
 */
public class PurchaseTest extends AccountTestBase {
    private static final String SUCCEED = "CAMERA_CALLBACK_PAY_SUCCEED RESULT ";
    private static final String FAIL = "CAMERA_CALLBACK_PAY_FAIL RESULT ";

    /** Parental verification passes (its module is another area's); the test stands in for the parent. */
    public static class ParentPasses extends AppModule<IVerify> implements IVerify {
        public ParentPasses(Context context) {
            super(context);
        }

        public String getModuleName() {
            return AppModuleName.Verify;
        }

        public IVerify getModuleImpl() {
            return this;
        }

        public void showVerify(int type, int code, String from, VerifyListener listener) {
            listener.verifySuccessful();
        }
    }

    @Before
    public void clearGameCalls() {
        Cocos2dxEngine.CALLS.clear();
    }

    private static void purchase(String productId, String price) {
        PayMethodData data = PayMethodData.createPurchasingData("Pack", "12", price, productId, 1);
        PayViewPao.getInstance().toPurchasing(data, productId, false, "1");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notLoggedInOpensTheLoginUi() {
        purchase("pack_dino", "6");
        Dialog login = latestDialog();
        assertNotNull(login.findViewById(R.id.account_et_phone));
        assertTrue(Cocos2dxEngine.CALLS.isEmpty());
    }

    @Test
    public void loggedInPurchaseBranchesReachTheGame() throws Exception {
        register("13800000010", "pw");
        ModuleManager.addAppModule(new ParentPasses(App.get()));

        purchase("vip.month", "18"); // already among the account's goods: unlocked
        await(() -> Cocos2dxEngine.CALLS.contains(SUCCEED));

        Cocos2dxEngine.CALLS.clear();
        purchase("pack_free", "0"); // free: a virtual order, then success
        await(() -> Cocos2dxEngine.CALLS.contains(SUCCEED));
        await(() -> serverUser("13800000010").toString().contains("pack_free"));

        Cocos2dxEngine.CALLS.clear();
        purchase("pack_dino", "6"); // paid goods: the purchasing page, which ends unpaid
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMethodPurchasingActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PayMethodPurchasingActivity.class, intent).setup().get();
        await(() -> page.findViewById(R.id.tvPay).isEnabled());
        page.findViewById(R.id.tvPay).performClick();
        await(() -> latestDialog() instanceof PurchasesResultDialog);
        latestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(FAIL), Cocos2dxEngine.CALLS);
    }

    @Test
    public void inAppGoodsReachTheGameAndBecomePayData() throws Exception {
        List<String> skus = new ArrayList<>();
        PayViewPao.getInstance().getSkuDetails(new IPayView.CallBack() {
            public void success(List<String> result) {
                skus.addAll(result);
            }
        });
        await(() -> !skus.isEmpty());
        assertEquals(2, skus.size());
        assertTrue(Cocos2dxEngine.CALLS.get(0).startsWith("CAMERA_CALLBACK_SKU_DETAILS 1"));
        PayMethodData data = PayViewPao.createPayMethodData(12);
        assertEquals("12", data.getProductId());
        assertEquals("pack_dino", data.getSku());
    }

    @Test
    public void limitFreeRules() {
        // not logged in: type 1 (everyone) and 3 (non-payers) are free, 2 (payers) is not
        assertTrue(PurchaseManager.INSTANCE.isFreeForUser(true, "1"));
        assertFalse(PurchaseManager.INSTANCE.isFreeForUser(true, "2"));
        assertTrue(PurchaseManager.INSTANCE.isFreeForUser(null, "3"));
        assertFalse(PurchaseManager.INSTANCE.isFreeForUser(false, "1"));
        assertFalse(PurchaseManager.INSTANCE.isFreeForUser(true, null));
    }

    @Test
    public void vipPurchaseByPackageId() throws Exception {
        List<String> results = new ArrayList<>();
        IVipPurchaseListener listener = new IVipPurchaseListener() {
            public void onSucceed(BBPayOrderInfo info) {
                results.add("succeed");
            }

            public void onFail() {
                results.add("fail");
            }
        };
        PayViewPao.payVipByPackageId("101", listener); // needs login
        assertEquals(List.of("fail"), results);

        register("13800000011", "pw");
        PayViewPao.payVipByPackageId("999", listener); // not in the matrix packages
        await(() -> results.size() == 2);
        PayViewPao.payVipByPackageId("101", listener);
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PayMethodMemberActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("fail", "fail"), results);
    }
}
