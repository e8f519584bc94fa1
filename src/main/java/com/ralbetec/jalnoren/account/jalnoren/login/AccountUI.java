/*
 * Builds and shows the account dialogs on top of FormDialog. Each method subclasses it and
 * overrides onConfirm to send one request through request. On success it updates local state where
 * needed, notifies the listener and dismisses. Null listeners are replaced by no-op ones, and the
 * shared show helper links the listener's show and dismiss to the dialog's lifecycle. The third
 * setFields argument is true exactly for the two forms that read etCode: forget password and
 * delete account.
 */
package com.ralbetec.jalnoren.account.jalnoren.login;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.app.R;
import com.ralbetec.android.account.personalcenter.mvp.model.LogoutModel;
import com.ralbetec.android.account.personalcenter.mvp.model.ModifyModel;
import com.ralbetec.android.account.personalcenter.mvp.model.SmsCodeModel;
import com.ralbetec.jalnoren.account.base.interfaces.IChangePhoneListener;
import com.ralbetec.jalnoren.account.base.interfaces.ILogoutListener;
import com.ralbetec.jalnoren.account.base.interfaces.IModifyPasswordListener;
import com.ralbetec.jalnoren.account.base.interfaces.ISetupPasswordListener;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness;
import com.ralbetec.jalnoren.account.jalnoren.login.member.MemberChangePhoneBindDialog;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

/**
 * 帐号弹窗: 设置/修改/找回密码, 退出登录, 注销帐号, 更换手机号; style 1 会员中心, 其他为默认样式
 */
public class AccountUI {

    public Dialog showSetupPasswordDialog(Context context, int style, ISetupPasswordListener listener) {
        // The fallback is a plain instance with empty methods, so later code calls l without null
        // checks.
        ISetupPasswordListener l = listener != null ? listener : new ISetupPasswordListener();
        FormDialog dialog = new FormDialog(context, R.string.account_setup_password) {
            @Override
            protected void onConfirm() {
                request(new ModifyModel().setPassword(text(etFirst)), data -> {
                    // The stored user info is updated before l.success runs. dismiss then fires
                    // l.dismiss through the listener set in show.
                    markPasswordSet();
                    l.success();
                    dismiss();
                });
            }

            @Override
            protected void onFail(String msg) {
                l.fail(msg);
            }
        };
        dialog.setFields(R.string.account_hint_new_password, 0, false);
        return show(dialog, l::show, l::dismiss);
    }

    public Dialog showModifyPasswordDialog(Context context, int style) {
        return showModifyPasswordDialog(context, style, null);
    }

    public Dialog showModifyPasswordDialog(Context context, int style, IModifyPasswordListener listener) {
        IModifyPasswordListener l = listener != null ? listener : new IModifyPasswordListener();
        FormDialog dialog = new FormDialog(context, R.string.account_modify_password) {
            @Override
            protected void onConfirm() {
                // etFirst holds the old password and etSecond the new one, matching the hints
                // passed to setFields below.
                request(new ModifyModel().changePassword(text(etFirst), text(etSecond)), data -> {
                    l.success();
                    dismiss();
                });
            }

            @Override
            protected void onFail(String msg) {
                l.fail(msg);
            }
        };
        dialog.setFields(R.string.account_hint_old_password, R.string.account_hint_new_password, false);
        return show(dialog, l::show, l::dismiss);
    }

    /**
     * 找回密码: 手机号, 新密码, 短信验证码
     */
    public Dialog showForgetPasswordDialog(Context context) {
        FormDialog dialog = new FormDialog(context, R.string.account_forget_password) {
            @Override
            protected void onConfirm() {
                // Phone, new password and code are read in the order of the hints given to
                // setFields. Success only dismisses, since there is no listener.
                request(new ModifyModel().forgetPassword(text(etFirst), text(etSecond), text(etCode)), data -> dismiss());
            }
        };
        dialog.setFields(R.string.account_hint_phone, R.string.account_hint_new_password, true);
        // Shown directly, without the show helper, since there is no listener to wire.
        dialog.show();
        return dialog;
    }

    public Dialog showLogoutDialog(Context context, int style, ILogoutListener listener) {
        // Delegates with a null title and tip, so the default texts apply.
        return showLogoutDialog(context, null, null, listener);
    }

    /**
     * 退出登录; title, tip 为空时用默认文字
     */
    public Dialog showLogoutDialog(Context context, String title, String tip, ILogoutListener listener) {
        // An empty anonymous class is enough because every ILogoutListener method has a default.
        ILogoutListener l = listener != null ? listener : new ILogoutListener() {
        };
        FormDialog dialog = new FormDialog(context, R.string.account_logout) {
            @Override
            protected void onConfirm() {
                request(new LogoutModel().logout(), data -> {
                    // The local login is cleared only after the server accepts the logout, and
                    // before the listener hears success.
                    UpdateUserBusiness.INSTANCE.clearUserData();
                    l.success();
                    dismiss();
                });
            }

            @Override
            protected void onFail(String msg) {
                l.fail(msg);
            }
        };
        // Gets zero hint ids and no code flag. The tip is passed to showError, or
        // account_logout_tip when tip is null or empty.
        dialog.setFields(0, 0, false);
        if (!TextUtils.isEmpty(title)) {
            dialog.tvTitle.setText(title);
        }
        dialog.showError(TextUtils.isEmpty(tip) ? context.getString(R.string.account_logout_tip) : tip);
        return show(dialog, l::show, l::dismiss);
    }

    /**
     * 注销帐号: 验证码发到帐号绑定的手机
     */
    public Dialog showDeleteAccountDialog(Context context, ILogoutListener listener) {
        ILogoutListener l = listener != null ? listener : new ILogoutListener() {
        };
        FormDialog dialog = new FormDialog(context, R.string.account_delete) {
            @Override
            protected void onConfirm() {
                // Only the SMS code is sent. After the server accepts, the local login is cleared
                // before l.success, as in logout.
                request(new LogoutModel().deleteAccount(text(etCode)), data -> {
                    UpdateUserBusiness.INSTANCE.clearUserData();
                    l.success();
                    dismiss();
                });
            }

            @Override
            protected void onFail(String msg) {
                l.fail(msg);
            }

            @Override
            protected Observable<? extends BaseResponse> sendCode() {
                return new SmsCodeModel().sendAccountCaptcha();
            }
        };
        dialog.setFields(0, 0, true);
        return show(dialog, l::show, l::dismiss);
    }

    public Dialog showChangePhoneDialog(Context context, int style, IChangePhoneListener listener) {
        UserInfoBean userInfo = AccountRepository.INSTANCE.getUserInfo();
        // A logged-out user gives a null phone, and the listener is handed over as is, null
        // included.
        MemberChangePhoneBindDialog dialog = new MemberChangePhoneBindDialog(context, userInfo == null ? null : userInfo.phone);
        dialog.setListener(listener);
        dialog.show();
        return dialog;
    }

    private static Dialog show(Dialog dialog, Runnable onShow, Runnable onDismiss) {
        // The dismiss listener is set before show, so a dismissal at any point reaches onDismiss.
        // onShow runs after the dialog is shown.
        dialog.setOnDismissListener(d -> onDismiss.run());
        dialog.show();
        onShow.run();
        return dialog;
    }

    private static void markPasswordSet() {
        // Does nothing when logged out. Otherwise it sets is_set_password to "1", the value
        // UserData.isNotSetPassword checks, and saves the user info.
        UserInfoBean userInfo = AccountRepository.INSTANCE.getUserInfo();
        if (userInfo != null) {
            userInfo.is_set_password = "1";
            AccountRepository.INSTANCE.saveUserInfo(userInfo);
        }
    }
}
