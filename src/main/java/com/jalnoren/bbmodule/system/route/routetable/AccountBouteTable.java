/*
 * Routes account, login, membership and payment requests by method name. Each request is handed to
 * static helpers (AccountPao, AccountLogoutPao, PayPao, WebAgreementManager, AccountManager,
 * NetworkManager). The outcome is reported through the inherited callbackResult, callbackBoolean
 * or callbackData. handleRoute lets the superclass handle the request first and then switches on
 * request.methodName. The route methods read their inputs only through the inherited
 * getStringParam and getBooleanParam, within that same call.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.jalnoren.bean.PurchaseDataBean;
import com.jalnoren.managers.WebAgreementManager;
import com.jalnoren.plugins.pao.AccountLogoutPao;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.PayPao;
import com.ralbetec.jalnoren.baseservice.impl.AccountManager;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

/**
 * Describe：账号相关路由表
 */
public class AccountBouteTable extends BBRouteTable {

    /**
     * The module name is passed straight to the base table.
     */
    public AccountBouteTable(String moduleName) {
        super(moduleName);
    }

    @Override
    public void handleRoute(BBRouteRequest request) {
        // The superclass runs before dispatch, so whatever it does with the request happens before
        // any route method reads a parameter or sends a callback.
        super.handleRoute(request);

        // Switching on a String throws NullPointerException if methodName is null. A name that
        // matches no case reaches default, and this class then sends no callback at all.
        switch (request.methodName) {
            case "showLogin":
                routeShowMemberLogin();
                break;
            case "showLogout":
                routeShowLogout();
                break;
            case "showPrivacyAgreement":
                routePrivacyAgreement();
                break;
            case "showUserAgreement":
                routeUserAgreement();
                break;
            case "getUserInfo":
                routeUserInfo();
                break;
            case "getHeaderInfo":
                routeHeaderInfo();
                break;
            // Route names and method names differ in places: "isMembers" goes to routeIsPaid,
            // "login" to routeShowGameLogin, and "loginOut" to routeLogout, which is separate from
            // "showLogout".
            case "isMembers":
                routeIsPaid();
                break;
            case "isLogin":
                routeIsLogin();
                break;
            case "getSkuDetails":
                routeSkuDetails();
                break;
            case "thirdPay":
                routeThirdPay();
                break;
            case "restorePurchase":
                routeRestorePurchase();
                break;
            case "checkIsPaid":
                routeCheckIsPaid();
                break;
            case "isRegularMembers":
                routeRegularMembers();
                break;
            case "isRegularMembersOverdue":
                routeRegularMembersOverdue();
                break;
            case "isSuperRegularMembers":
                routeSuperRegularMembers();
                break;
            case "isSuperRegularMembersOverdue":
                routeSuperRegularMembersOverdue();
                break;
            case "login":
                routeShowGameLogin();
                break;
            case "checkUser":
                routeCheckUser();
                break;
            case "getLoginInfo":
                routeLoginInfo();
                break;
            case "showPay":
                routeShowPay();
                break;
            case "sysInAppOrder":
                routeSysInAppOrder();
                break;
            case "loginOut":
                routeLogout();
                break;
            default:
                break;
        }
    }
    private void routeShowMemberLogin(){
        AccountPao.showMemberLogin();
        // Success is reported as soon as showMemberLogin returns, without waiting for any login
        // outcome.
        callbackResult(BBRouteConstant.resultSuccess());
    }

    private void routeShowLogout(){
        String text1 = getStringParam("text1");
        String text2 = getStringParam("text2");
        AccountLogoutPao.showLogoutDialog(text1,text2);
        callbackResult(BBRouteConstant.resultSuccess());
    }


    private void routePrivacyAgreement(){
        // 是否是竖屏
        boolean isVertical = getBooleanParam("isVertical",false);
        Activity activity = App.get().getCurAct();

        if (isVertical){
            // The callback carries whatever boolean the manager returns for opening the page.
            callbackBoolean(WebAgreementManager.toPrivacyAgreementV(activity));
        }else {
            callbackBoolean(WebAgreementManager.toPrivacyAgreementH(activity));
        }
    }

    private void routeUserAgreement(){
        // 是否是竖屏
        boolean isVertical = getBooleanParam("isVertical",false);
        Activity activity = App.get().getCurAct();

        if (isVertical){
            callbackBoolean(WebAgreementManager.toUserAgreementV(activity));
        }else {
            callbackBoolean(WebAgreementManager.toUserAgreementH(activity));
        }
    }

    private void routeUserInfo(){
        callbackData(AccountManager.get().getUserInfoJson());
    }

    private void routeHeaderInfo(){
        // getHeaderInfo is called with a null argument, and its result is returned unchanged.
        callbackData(NetworkManager.getInstance().getHeaderInfo(null));
    }

    private void routeIsPaid(){
        callbackBoolean(AccountPao.isPaid());
    }

    private void routeIsLogin(){
        callbackBoolean(AccountManager.get().isLogin());
    }

    private void routeSkuDetails(){
        AccountPao.getSkuDetails();
        callbackResult(BBRouteConstant.resultSuccess());
    }

    private void routeThirdPay(){
        String productId = getStringParam("productId");
        // TextUtils.isEmpty is true for both null and "". A missing or blank productId therefore
        // ends with resultMissingProductId and never reaches thirdPay.
        if (TextUtils.isEmpty(productId)) {
            callbackResult(BBRouteConstant.resultMissingProductId());
        }else {
            // "dis" and "money" are not validated and are forwarded even when absent or empty.
            String disPrice = getStringParam("dis");
            String orderMoney = getStringParam("money");
            AccountPao.thirdPay(productId,disPrice,orderMoney);
            callbackResult(BBRouteConstant.resultSuccess());
        }
    }
    private void routeRestorePurchase(){
        AccountPao.restorePurchase();
        callbackResult(BBRouteConstant.resultSuccess());
    }


    private void routeCheckIsPaid(){
        String productId = getStringParam("productId");
        if (TextUtils.isEmpty(productId)) {
            callbackResult(BBRouteConstant.resultMissingProductId());
        }else {
            // The return value of checkIsPaid is not used. The callback instead sends
            // AccountPao.getAccount(), read immediately afterwards.
            AccountPao.checkIsPaid(productId);
            callbackData(AccountPao.getAccount());
        }

    }
    private void routeRegularMembers(){
        callbackBoolean(AccountPao.isRegularMembers());
    }
    private void routeRegularMembersOverdue(){
        callbackBoolean(AccountPao.isRegularMembersOverdue());
    }
    private void routeSuperRegularMembers(){
        callbackBoolean(AccountPao.isSuperRegularMembers());
    }
    private void routeSuperRegularMembersOverdue(){
        callbackBoolean(AccountPao.isSuperRegularMembersOverdue());
    }

    private void routeShowGameLogin(){
        AccountPao.showGameLogin();
        callbackResult(BBRouteConstant.resultSuccess());
    }

    private void routeCheckUser(){
        AccountPao.checkUser();
        callbackResult(BBRouteConstant.resultSuccess());
    }

    private void routeLoginInfo(){
        callbackData(AccountManager.get().getLoginInfoJson());
    }

    private void routeShowPay(){
        // 支付的商品ID
        String payPlansId = getStringParam("payPlansId");
        // 支付的商品价格
        String payPlansPrice = getStringParam("payPlansPrice");
        // 支付成功的提示
        String paySuccessTip = getStringParam("paySuccessTip");
        // 支付的商品名称
        String payPlansName = getStringParam("payPlansName");
        // Only id, price and success tip are required; payPlansName may be empty. For example, id
        // "p1" with price "" ends with resultMissingParams, and no payment starts.
        if (TextUtils.isEmpty(payPlansId) || TextUtils.isEmpty(payPlansPrice) || TextUtils.isEmpty(paySuccessTip)) {
            callbackResult(BBRouteConstant.resultMissingParams());
        }else {
            // The bean takes name, id, price, tip, then the fixed values "0" and "APP", so the
            // argument order matters when editing.
            PurchaseDataBean purchaseDataBean = new PurchaseDataBean(payPlansName, payPlansId, payPlansPrice, paySuccessTip, "0", "APP");
            // Payment is started against the activity App currently reports as current.
            PayPao.toPay(App.get().getCurAct(),purchaseDataBean);
            callbackResult(BBRouteConstant.resultSuccess());
        }
    }

    private void routeSysInAppOrder(){
        String data = getStringParam("data");
        // The raw "data" string is forwarded unparsed; only its emptiness is checked here.
        if (TextUtils.isEmpty(data)) {
            callbackResult(BBRouteConstant.resultMissingParams());
        }else {
            AccountPao.sysInAppOrder(data);
            callbackResult(BBRouteConstant.resultSuccess());
        }
    }

    private void routeLogout(){
        // User data is cleared through AccountManager, and success is reported unconditionally
        // afterwards.
        AccountManager.get().clearUserData();
        callbackResult(BBRouteConstant.resultSuccess());
    }
}
