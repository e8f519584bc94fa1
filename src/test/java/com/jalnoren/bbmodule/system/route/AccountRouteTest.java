/*
 * Drives the account route end to end. Each call is a JSON request given to BBRouteManager.route,
 * and the answer is read back from the engine's recorded CALLS as a RouteCallback line. The first
 * test takes a user from logged out through register, member data pulled from the stub server, an
 * in-app order, restore and logout. The second test checks the error codes for missing parameters,
 * the agreement, login and logout screens opened by route calls, and the answer for an unknown
 * module. Both tests rely on AccountTestBase for register, serverUser, latestDialog, await and the
 * current activity.
 */
package com.jalnoren.bbmodule.system.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.jalnoren.app.R;
import com.ralbetec.jalnoren.account.AccountTestBase;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.agreement.core.activity.AgreementTitleActivity;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/**
 * Job 9: the game's route calls reach AccountBouteTable through the route framework and answer from the account state.
 */
public class AccountRouteTest extends AccountTestBase {

    /** Routes a call to the account table and returns the answer the game got. */
    private static JSONObject route(String method, String params) throws Exception {
        // Cleared first so the await below ends on this call's answer and not on one left by an
        // earlier call.
        Cocos2dxEngine.CALLS.clear();
        BBRouteManager.route("{\"module\":\"account\",\"method\":\"" + method + "\",\"params\":" + params + "}");
        // The answer can arrive on a later looper pass, so the main looper is run until the engine
        // records something.
        await(() -> !Cocos2dxEngine.CALLS.isEmpty());
        // The last entry is taken as the answer, and the assertion below checks that it belongs to
        // this method.
        String call = Cocos2dxEngine.CALLS.get(Cocos2dxEngine.CALLS.size() - 1);
        assertTrue(call, call.startsWith("RouteCallback " + method + " "));
        // The JSON answer follows the prefix; for isLogin, for example, everything after
        // "RouteCallback isLogin " is parsed.
        return new JSONObject(call.substring(("RouteCallback " + method + " ").length()));
    }

    @Test
    public void loginStateMembershipAndUserData() throws Exception {
        // Before any login, isLogin answers false in its data field.
        assertEquals(false, route("isLogin", "{}").get("data"));
        register("13800000090", "pw");
        assertEquals(true, route("isLogin", "{}").get("data"));
        assertTrue(route("getUserInfo", "{}").getString("data").contains("13800000090"));
        assertTrue(route("getLoginInfo", "{}").getString("data").contains(AccountManager.getUserData().getAccountId()));
        assertTrue(route("getHeaderInfo", "{}").getString("data").contains("PackageName"));
        assertEquals(false, route("isMembers", "{}").get("data"));

        // The stub server's user gets one vip entry of type 1, with an end time that the
        // assertions below treat as not overdue; checkUser then makes the app fetch it.
        serverUser("13800000090").put("vip_list", List.of(Map.of("vip_type", "1", "end_time", 4102444800.0)));
        route("checkUser", "{}");
        // The member data can update after checkUser answers, so the test waits for it before
        // asking isMembers.
        await(() -> AccountManager.getMemberData().isMembers());
        assertEquals(true, route("isMembers", "{}").get("data"));
        // Type 1 counts as a regular membership, while the super regular checks stay false.
        assertEquals(true, route("isRegularMembers", "{}").get("data"));
        assertEquals(false, route("isRegularMembersOverdue", "{}").get("data"));
        assertEquals(false, route("isSuperRegularMembers", "{}").get("data"));
        assertEquals(false, route("isSuperRegularMembersOverdue", "{}").get("data"));
        assertTrue(route("checkIsPaid", "{\"productId\":\"vip.month\"}").getString("data").contains("end_time"));

        // The data parameter is itself a JSON array string of product ids, escaped inside the
        // outer request.
        assertEquals(0, route("sysInAppOrder", "{\"data\":\"[\\\"pack_free\\\"]\"}").getInt("code"));
        // The order reaches the stub server asynchronously, so the test waits until the user's
        // inApp list holds exactly that one order.
        await(() -> ((List<?>) serverUser("13800000090").get("inApp")).size() == 1);
        assertEquals(0, route("restorePurchase", "{}").getInt("code"));
        assertEquals(0, route("getSkuDetails", "{}").getInt("code"));

        // After loginOut answers 0, isLogin goes back to false.
        assertEquals(0, route("loginOut", "{}").getInt("code"));
        assertEquals(false, route("isLogin", "{}").get("data"));
    }

    @Test
    public void missingParamsAndScreens() throws Exception {
        // checkIsPaid with no productId and thirdPay with an empty one give the same code, so an
        // empty id counts as missing.
        assertEquals(BBRouteConstant.CODE_MISSING_PRODUCT_ID, route("checkIsPaid", "{}").getInt("code"));
        assertEquals(BBRouteConstant.CODE_MISSING_PRODUCT_ID, route("thirdPay", "{\"productId\":\"\"}").getInt("code"));
        // payPlansId alone is not enough for showPay; with the price and the success tip added,
        // the same call answers 0.
        assertEquals(BBRouteConstant.CODE_MISSING_PARAMS, route("showPay", "{\"payPlansId\":\"1\"}").getInt("code"));
        assertEquals(BBRouteConstant.CODE_MISSING_PARAMS, route("sysInAppOrder", "{}").getInt("code"));
        assertEquals(0, route("showPay", "{\"payPlansId\":\"1\",\"payPlansPrice\":\"18\",\"paySuccessTip\":\"ok\"}").getInt("code"));
        assertEquals(0, route("thirdPay", "{\"productId\":\"vip.month\",\"money\":\"18\"}").getInt("code"));
        // The agreement pages open over the current activity
        assertEquals(true, route("showPrivacyAgreement", "{\"isVertical\":true}").get("data"));
        // getNextStartedActivity takes the intent off the started queue, so each check reads the
        // activity started by the route call just before it.
        assertEquals(AgreementTitleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, route("showUserAgreement", "{}").get("data"));
        assertEquals(AgreementTitleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The login dialog is checked by its title string and then dismissed, so latestDialog
        // later finds the dialog that login opens.
        route("showLogin", "{}");
        Dialog login = latestDialog();
        assertEquals("会员中心登录", ((TextView) login.findViewById(R.id.account_tv_title)).getText().toString());
        login.dismiss();
        route("login", "{}");
        // login reports onStart to the engine while its dialog is still open.
        assertTrue(Cocos2dxEngine.CALLS.contains("LoginCallback onStart"));
        latestDialog().dismiss();
        // showLogout uses text1 as the dialog's title.
        route("showLogout", "{\"text1\":\"Bye\",\"text2\":\"Log out now?\"}");
        assertEquals("Bye", ((TextView) latestDialog().findViewById(R.id.account_tv_title)).getText().toString());

        Cocos2dxEngine.CALLS.clear();
        // The unknown module is answered through the request's callback name; substring(3) drops
        // the "cb " prefix before the answer is parsed.
        BBRouteManager.route("{\"module\":\"nothing\",\"method\":\"isLogin\",\"callback\":\"cb\"}");
        assertEquals(BBRouteConstant.CODE_NO_ROUTE, new JSONObject(Cocos2dxEngine.CALLS.get(0).substring(3)).getInt("code"));
    }
}
