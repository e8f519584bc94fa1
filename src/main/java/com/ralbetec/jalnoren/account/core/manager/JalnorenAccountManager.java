/*
 * Process-wide account coordinator. init wires the SDK in a fixed order: it sets the application
 * context and module, installs a supplier of AccountID and Sign request headers, loads stored
 * account data, then refreshes a stored login through the server. The instance methods read the
 * current user from AccountRepository and open password, logout and change-phone dialogs, each
 * already showing when returned.
 */
package com.ralbetec.jalnoren.account.core.manager;

import android.app.Dialog;
import android.content.Context;

import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.personalcenter.mvp.model.LoginModel;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.core.AccountConfig;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness;
import com.ralbetec.jalnoren.account.jalnoren.login.AccountRequest;
import com.ralbetec.jalnoren.account.jalnoren.login.member.MemberChangePhoneBindDialog;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;
import com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 帐号 SDK 管理: 本地数据, 自动登录, 各弹窗
 */
public class JalnorenAccountManager {
    private static final JalnorenAccountManager INSTANCE = new JalnorenAccountManager();

    public static JalnorenAccountManager get() {
        return INSTANCE;
    }

    /**
     * 载入本地帐号数据, 已登录时自动登录刷新
     */
    public static void init() {
        // Runs first because SpUtil and AccountRequest read AccountConfig.app.
        AccountConfig.init(BBHelper.getAppContext());
        // The lambda reads the repository each time it is invoked, so the headers follow later
        // logins and logouts rather than the values present now.
        BusinessXXTeaHeader.setAccountHeaders(() -> {
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("AccountID", AccountRepository.INSTANCE.getAccountId());
            headers.put("Sign", AccountRepository.INSTANCE.getAccountSign());
            return headers;
        });
        INSTANCE.initUserData();
        // Runs after initUserData because autoLogin returns early when no user info is held.
        INSTANCE.autoLogin();
    }

    public void initUserData() {
        AccountRepository.INSTANCE.initAccountData();
    }

    /**
     * 以本地登录凭证自动登录并更新数据; 凭证失效时清除本地登录
     */
    public void autoLogin() {
        if (getUserInfo() == null) {
            return;
        }
        // Passes false here, whereas JalnorenCoreImpl.synAccountData passes true. Failures go to
        // the callback's empty default, and AccountRequest itself handles a "-1" status by
        // clearing the local login.
        AccountRequest.call(new LoginModel().loginAuto(),
                (AccountRequest.Callback<UserBean>) loginInfo -> UpdateUserBusiness.INSTANCE.saveOrUpdateLoginInfo(loginInfo, false));
    }

    public UserInfoBean getUserInfo() {
        return AccountRepository.INSTANCE.getUserInfo();
    }

    public Dialog getSetupPasswordDialog(Context context) {
        // The member variants pass style 1 and the others pass 2. The null listener makes
        // AccountUI use a no-op one.
        return AccountManager.getAccountUI().showSetupPasswordDialog(context, 2, null);
    }

    public Dialog getMemberSetupPasswordDialog(Context context) {
        return AccountManager.getAccountUI().showSetupPasswordDialog(context, 1, null);
    }

    public Dialog getModifyPasswordDialog(Context context) {
        return AccountManager.getAccountUI().showModifyPasswordDialog(context, 2, null);
    }

    public Dialog getMemberModifyPasswordDialog(Context context) {
        return AccountManager.getAccountUI().showModifyPasswordDialog(context, 1, null);
    }

    public Dialog getLogoutDialog(Context context) {
        return AccountManager.getAccountUI().showLogoutDialog(context, 0, null);
    }

    public Dialog getMemberChangePhoneDialog(Context context) {
        // Built directly rather than through AccountUI.showChangePhoneDialog, so no listener is
        // attached. A logged-out user gives a null phone.
        MemberChangePhoneBindDialog dialog = new MemberChangePhoneBindDialog(context, getUserInfo() == null ? null : getUserInfo().phone);
        dialog.show();
        return dialog;
    }
}
