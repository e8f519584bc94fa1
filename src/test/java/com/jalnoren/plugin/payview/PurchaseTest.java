/*
 * Drives the PayView purchase flow under Robolectric and checks what reaches the game through the
 * recorded Cocos2dxEngine.CALLS list. A purchase goes through toPurchasing and then a parental
 * check that passVerify answers. After that it either sends a success callback, makes a free
 * virtual order, or opens the purchasing page. Other tests cover the sysInAppOrder sync route, sku
 * details, the isFreeForUser rules and the VIP purchase by package id. Server data is seeded and
 * inspected through serverUser and server.state from the base class, and CALLS is cleared before
 * each test and between branches.
 */
package com.jalnoren.plugin.payview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.R;
import com.jalnoren.bbmodule.system.route.BBRouteManager;
import com.jalnoren.listeners.IVipPurchaseListener;
import com.jalnoren.managers.paymethod.BBPayOrderInfo;
import com.jalnoren.managers.paymethod.PayMethodData;
import com.jalnoren.plugin.payview.activity.PayMethodMemberActivity;
import com.jalnoren.plugin.payview.activity.PayMethodPurchasingActivity;
import com.jalnoren.plugin.payview.business.PurchaseManager;
import com.jalnoren.plugin.payview.dialog.PurchasesResultDialog;
import com.jalnoren.plugin.verify.activity.VerifyActivity;
import com.jalnoren.plugins.interfaces.IPayView;
import com.jalnoren.plugins.pao.PayViewPao;
import com.ralbetec.jalnoren.account.AccountTestBase;
import com.ralbetec.jalnoren.account.base.AccountManager;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;


/**
 * Jobs 3 and 4: the in-app purchase the game starts (PayView module toPurchasing = PurchaseManager.purchase),
 * the in-app goods, and the VIP purchase by package id.
 */
public class PurchaseTest extends AccountTestBase {
    /**
     * The exact strings the game call list receives. The tests match them with contains and
     * equals, so the trailing space is part of the match.
     */
    private static final String SUCCEED = "CAMERA_CALLBACK_PAY_SUCCEED RESULT ";
    private static final String FAIL = "CAMERA_CALLBACK_PAY_FAIL RESULT ";

    /** The adult answers the parental check that the purchase opens (module "Verify"). */
    private void passVerify() throws Exception {
        // The purchase opens Verify with a start-for-result that can come after this call returns,
        // so the test polls that queue instead of reading it at once.
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // Drops the same start from the plain started-activity queue, so a later wait for the
        // purchasing page cannot pick up the Verify intent instead.
        Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the Verify page is built by hand from
        // the captured intent.
        VerifyActivity check = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        // The question is split on spaces and its first and third tokens are multiplied. Tokens 3,
        // an operator and 4 give the answer 12.
        String[] parts = ((TextView) check.findViewById(R.id.verifyQuestionTv)).getText().toString().split(" ");
        int product = Integer.parseInt(parts[0]) * Integer.parseInt(parts[2]);
        ((EditText) check.findViewById(R.id.verifyAnswerEt)).setText(String.valueOf(product));
        check.findViewById(R.id.verifyConfirmTv).performClick();
        // Runs the main-thread work posted by the confirm click, so the purchase flow receives the
        // check's outcome before the caller starts waiting.
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void clearGameCalls() {
        // The game call list is static and outlives a test, so it is emptied before each one.
        Cocos2dxEngine.CALLS.clear();
    }

    private static void purchase(String productId, String price) {
        // Only the price and sku vary between calls; "Pack", "12" and the count 1 are the same for
        // every purchase here.
        PayMethodData data = PayMethodData.createPurchasingData("Pack", "12", price, productId, 1);
        PayViewPao.getInstance().toPurchasing(data, productId, false, "1");
        // Lets the steps that toPurchasing posts to the main thread run before the test inspects
        // dialogs or activities.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void notLoggedInOpensTheLoginUi() {
        // No account is registered, so no user is logged in.
        purchase("pack_dino", "6");
        Dialog login = latestDialog();
        // The login dialog is recognised by its phone input field, and no result may reach the
        // game.
        assertNotNull(login.findViewById(R.id.account_et_phone));
        assertTrue(Cocos2dxEngine.CALLS.isEmpty());
    }

    @Test
    public void loggedInPurchaseBranchesReachTheGame() throws Exception {
        // Logs a user in, so the purchase passes the login check and reaches its branches.
        register("13800000010", "pw");

        // List.of is immutable, so it is wrapped in an ArrayList to give the server user a list
        // that can still be added to.
        serverUser("13800000010").put("inApp", new ArrayList<>(List.of(Map.of("sku", "vip.month")))); // the user's own purchase
        purchase("vip.month", "18"); // among the user's own goods: unlocked
        passVerify();
        // Success comes back asynchronously after the check, hence the wait.
        await(() -> Cocos2dxEngine.CALLS.contains(SUCCEED));

        // Clearing between branches stops a SUCCEED left by the previous branch from satisfying
        // the next wait.
        Cocos2dxEngine.CALLS.clear();
        purchase("pack_free", "0"); // free: a virtual order, then success
        passVerify();
        await(() -> Cocos2dxEngine.CALLS.contains(SUCCEED));
        // The free order is also written to the user's record on the stub server.
        await(() -> serverUser("13800000010").toString().contains("pack_free"));

        Cocos2dxEngine.CALLS.clear();
        purchase("pack_dino", "6"); // paid goods: the purchasing page, which ends unpaid
        passVerify();
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PayMethodPurchasingActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PayMethodPurchasingActivity.class, intent).setup().get();
        // The pay button becomes enabled asynchronously, after the page has loaded.
        await(() -> page.findViewById(R.id.tvPay).isEnabled());
        page.findViewById(R.id.tvPay).performClick();
        await(() -> latestDialog() instanceof PurchasesResultDialog);
        latestDialog().dismiss();
        ShadowLooper.idleMainLooper();
        // Once the result dialog is dismissed, exactly one FAIL and nothing else has reached the
        // game.
        assertEquals(List.of(FAIL), Cocos2dxEngine.CALLS);
    }

    @Test
    public void theGameSyncsOnlyAPaidSkuIntoTheUsersOwnGoods() throws Exception {
        register("13800000012", "pw");
        // The params.data value is itself a JSON string holding the array ["pack_dino"], so its
        // quotes are escaped twice.
        String sync = "{\"module\":\"account\",\"method\":\"sysInAppOrder\",\"params\":{\"data\":\"[\\\"pack_dino\\\"]\"}}";
        BBRouteManager.route(sync); // no paid order: refused
        // A refusal leaves no other visible trace, so the test recognises it by this log message
        // under the PluginAccount tag.
        await(() -> ShadowLog.getLogsForTag("PluginAccount").stream().anyMatch(log -> log.msg.equals("sysInAppOrder 未购买")));
        assertFalse(serverUser("13800000012").toString().contains("pack_dino"));

        // the test pays an order for the dino pack (id 12)
        ((List<Object>) StubServer.cast(server.state.get("pay")).get("orders")).add(Map.of("productId", "12",
                "accountId", AccountManager.getUserData().getAccountId(), "state", "paid"));
        // The same route is sent again now that a paid order for id 12 exists for this account.
        BBRouteManager.route(sync);
        await(() -> serverUser("13800000012").toString().contains("pack_dino"));
        purchase("pack_dino", "6"); // now among the user's own goods: unlocked
        passVerify();
        await(() -> Cocos2dxEngine.CALLS.contains(SUCCEED));
    }

    @Test
    public void inAppGoodsReachTheGameAndBecomePayData() throws Exception {
        List<String> skus = new ArrayList<>();
        // The callback fills the list asynchronously, and the test then waits until it is
        // non-empty.
        PayViewPao.getInstance().getSkuDetails(new IPayView.CallBack() {
            public void success(List<String> result) {
                skus.addAll(result);
            }
        });
        await(() -> !skus.isEmpty());
        // The stub server offers two skus, and the game gets a sku-details call first.
        assertEquals(2, skus.size());
        assertTrue(Cocos2dxEngine.CALLS.get(0).startsWith("CAMERA_CALLBACK_SKU_DETAILS 1"));
        // Product id 12 maps back to the sku pack_dino.
        PayMethodData data = PayViewPao.createPayMethodData(12);
        assertEquals("12", data.getProductId());
        assertEquals("pack_dino", data.getSku());
    }

    @Test
    public void limitFreeRules() {
        // not logged in: type 1 (everyone) and 3 (non-payers) are free, 2 (payers) is not
        assertTrue(PurchaseManager.INSTANCE.isFreeForUser(true, "1"));
        // With true, type 2 is not free.
        assertFalse(PurchaseManager.INSTANCE.isFreeForUser(true, "2"));
        // A null first argument still lets type 3 through.
        assertTrue(PurchaseManager.INSTANCE.isFreeForUser(null, "3"));
        // With false, even type 1 is not free.
        assertFalse(PurchaseManager.INSTANCE.isFreeForUser(false, "1"));
        // A null type is never free, even with true.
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
        // Without a login the listener fails synchronously: the assert runs right after the call,
        // with no wait.
        PayViewPao.payVipByPackageId("101", listener); // needs login
        assertEquals(List.of("fail"), results);

        register("13800000011", "pw");
        // An unknown package id also fails, but asynchronously, giving the second "fail".
        PayViewPao.payVipByPackageId("999", listener); // not in the matrix packages
        await(() -> results.size() == 2);
        PayViewPao.payVipByPackageId("101", listener);
        // Package 101 opens the member page instead of calling back, so the results list stays at
        // two entries.
        await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PayMethodMemberActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("fail", "fail"), results);
    }
}
