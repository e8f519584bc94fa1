/*
 * Form dialog for changing or binding a phone number. It shows one field for the new phone plus
 * the code row, and appends the current phone to the title when one is given. Send-code asks for
 * an update-phone code for the number in the field. Confirm sends the phone change; on success it
 * updates the phone in the cached user info, tells the listener and dismisses. Failures reach the
 * listener through onFail, after FormDialog has shown the message.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member;

import android.content.Context;

import com.jalnoren.app.R;
import com.ralbetec.android.account.personalcenter.mvp.model.ModifyModel;
import com.ralbetec.android.account.personalcenter.mvp.model.SmsCodeModel;
import com.ralbetec.jalnoren.account.base.interfaces.IChangePhoneListener;
import com.ralbetec.jalnoren.account.core.bean.jalnoren.UserInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.login.FormDialog;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

/**
 * 会员中心更换/绑定手机号: 新手机号收验证码
 */
public class MemberChangePhoneBindDialog extends FormDialog {
    private IChangePhoneListener listener;

    public MemberChangePhoneBindDialog(Context context, String phone) {
        super(context, R.string.account_change_phone);
        // A second hint of 0 hides the second field.
        setFields(R.string.account_hint_new_phone, 0, true);
        if (phone != null) {
            tvTitle.append(" " + phone);
        }
    }

    public void setListener(IChangePhoneListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The listener hears show only after the dialog has been shown.
        super.show();
        if (listener != null) {
            listener.show();
        }
    }

    @Override
    protected Observable<? extends BaseResponse> sendCode() {
        return new SmsCodeModel().sendUpdatePhoneCaptcha(text(etFirst));
    }

    @Override
    protected void onConfirm() {
        // The phone is read once, so the number saved locally is the one that was sent, even if
        // the field changes before the reply.
        String phone = text(etFirst);
        request(new ModifyModel().changePhone(phone, text(etCode)), data -> {
            UserInfoBean userInfo = AccountRepository.INSTANCE.getUserInfo();
            // With no cached user info nothing is saved, but success is still reported.
            if (userInfo != null) {
                userInfo.phone = phone;
                AccountRepository.INSTANCE.saveUserInfo(userInfo);
            }
            if (listener != null) {
                listener.success();
            }
            dismiss();
        });
    }

    @Override
    protected void onFail(String msg) {
        if (listener != null) {
            listener.fail(msg);
        }
    }
}
