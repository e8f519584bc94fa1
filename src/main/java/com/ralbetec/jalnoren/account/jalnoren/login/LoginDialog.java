/*
 * Login dialog driven by a LoginBuilder, which supplies the title style index, the listener told
 * of the dialog's life and an optional analytics recorder. The buttons start a send-code request,
 * a password login, a code login that may register, or a registration. Each goes through the
 * private request helper, which clears the error line, shows any failure message and, for login
 * calls, passes the result to onLogin. onLogin stores the user, records success, tells the
 * listener and dismisses. The listener gets onStart before the dialog shows, cancel when it is
 * cancelled, and onEnd when it is dismissed.
 */
package com.ralbetec.jalnoren.account.jalnoren.login;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.R;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.personalcenter.bean.LoginReq;
import com.ralbetec.android.account.personalcenter.mvp.model.LoginModel;
import com.ralbetec.android.account.personalcenter.mvp.model.RegisterModel;
import com.ralbetec.android.account.personalcenter.mvp.model.SmsCodeModel;
import com.ralbetec.jalnoren.account.base.AccountManager;
import com.ralbetec.jalnoren.account.base.LoginBuilder;
import com.ralbetec.jalnoren.account.jalnoren.business.UpdateUserBusiness;
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILoginListener;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import io.reactivex.Observable;

/**
 * 登录弹窗: 手机号+密码登录, 验证码登录 (或注册), 注册, 忘记密码
 */
public class LoginDialog extends Dialog {
    private final LoginBuilder builder;
    private final EditText etPhone;
    private final EditText etPassword;
    private final EditText etCode;
    private final TextView tvError;

    public LoginDialog(Activity activity, LoginBuilder builder) {
        super(activity);
        this.builder = builder;
        setOwnerActivity(activity);
        setContentView(R.layout.account_dialog_login);
        String[] titles = activity.getResources().getStringArray(R.array.account_login_titles);
        ((TextView) findViewById(R.id.account_tv_title)).setText(titles[builder.getStyle() >= 0 && builder.getStyle() < titles.length ? builder.getStyle() : 0]);
        etPhone = findViewById(R.id.account_et_phone);
        etPassword = findViewById(R.id.account_et_password);
        etCode = findViewById(R.id.account_et_code);
        tvError = findViewById(R.id.account_tv_error);
        // isLogin is false here, so a successful send does nothing beyond the error line already
        // cleared in request.
        findViewById(R.id.account_btn_send_code).setOnClickListener(v -> request(new SmsCodeModel().sendSmsCaptcha(text(etPhone)), false));
        findViewById(R.id.account_btn_login).setOnClickListener(v -> login(false));
        findViewById(R.id.account_btn_code_login).setOnClickListener(v -> login(true));
        // isLogin is true, so the registration result is treated as a UserBean and the user is
        // logged in straight away.
        findViewById(R.id.account_btn_register).setOnClickListener(v -> request(
                new RegisterModel().registerPhone(text(etPhone), text(etPassword), text(etCode)), true));
        findViewById(R.id.account_btn_forget).setOnClickListener(v -> AccountManager.getAccountUI().showForgetPasswordDialog(getContext()));
        findViewById(R.id.account_btn_close).setOnClickListener(v -> cancel());
        // Cancelling is recorded and reported as cancel; Android then dismisses the dialog, so the
        // dismiss listener below also sends onEnd.
        setOnCancelListener(dialog -> {
            record("cancel");
            if (listener() != null) {
                listener().cancel();
            }
        });
        setOnDismissListener(dialog -> {
            if (listener() != null) {
                listener().onEnd();
            }
        });
    }

    @Override
    public void show() {
        // onStart and the show record both come before super.show.
        if (listener() != null) {
            listener().onStart();
        }
        record("show");
        super.show();
    }

    private void login(boolean byCode) {
        LoginReq req = new LoginReq();
        req.setPhone(text(etPhone));
        if (byCode) {
            // 验证码登录, 未注册的手机号直接注册
            req.setCaptchaNo(text(etCode));
            request(new LoginModel().phoneLoginOrRegister(req), true);
        } else {
            String password = text(etPassword);
            // An empty password is sent unhashed; any other password is sent as the MD5 of the
            // trimmed text.
            req.setPassword(TextUtils.isEmpty(password) ? password : MD5.md5(password));
            request(new LoginModel().loginByPwdOrSms(req), true);
        }
    }

    private void request(Observable<? extends BaseResponse> observable, boolean isLogin) {
        tvError.setText("");
        AccountRequest.call(observable, new AccountRequest.Callback<Object>() {
            @Override
            public void success(Object data) {
                if (isLogin) {
                    // The cast requires every call made with isLogin true to yield a UserBean.
                    onLogin((UserBean) data);
                }
            }

            @Override
            public void fail(String msg) {
                tvError.setText(msg);
            }
        });
    }

    private void onLogin(UserBean userBean) {
        // The login info is saved before success is reported and before dismiss triggers onEnd.
        UpdateUserBusiness.INSTANCE.saveOrUpdateLoginInfo(userBean, false);
        record("success");
        if (listener() != null) {
            listener().success();
        }
        dismiss();
    }

    /**
     * Read from the builder on each call, so callbacks use whatever listener the builder holds at
     * that moment.
     */
    private ILoginListener listener() {
        return builder.getListener();
    }

    private void record(String stage) {
        if (builder.getAnalytics() != null) {
            builder.getAnalytics().record(stage);
        }
    }

    private static String text(EditText editText) {
        return editText.getText().toString().trim();
    }
}
