/*
 * Base dialog for account forms. The constructor loads one shared layout with a title, two text
 * fields, a code row and an error line, then wires the confirm, cancel and send-code buttons.
 * Subclasses call setFields to hide the fields they don't use and override onConfirm to build
 * their request and pass it to request. request sends a success to the given consumer and a
 * failure to showError and then onFail. sendCode supplies the send-code request, which takes the
 * phone from the first field unless a subclass overrides it.
 */
package com.ralbetec.jalnoren.account.jalnoren.login;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoren.app.R;
import com.ralbetec.android.account.personalcenter.mvp.model.SmsCodeModel;
import com.ralbetec.jalnoren.network.BaseResponse;

import java.util.function.Consumer;

import io.reactivex.Observable;

/**
 * 帐号弹窗: 标题, 至多两个输入框, 可选的验证码行, 错误提示, 确定/取消
 */
public class FormDialog extends Dialog {
    protected final TextView tvTitle;
    protected final EditText etFirst;
    protected final EditText etSecond;
    protected final EditText etCode;
    protected final TextView tvError;

    public FormDialog(Context context, int title) {
        super(context);
        setContentView(R.layout.account_dialog_form);
        tvTitle = findViewById(R.id.account_tv_title);
        etFirst = findViewById(R.id.account_et_first);
        etSecond = findViewById(R.id.account_et_second);
        etCode = findViewById(R.id.account_et_code);
        tvError = findViewById(R.id.account_tv_error);
        tvTitle.setText(title);
        // Confirm does nothing here until a subclass overrides onConfirm; cancel only dismisses.
        findViewById(R.id.account_btn_confirm).setOnClickListener(v -> onConfirm());
        findViewById(R.id.account_btn_cancel).setOnClickListener(v -> dismiss());
        // The success consumer is empty, so only a failure has a visible effect, through showError
        // and onFail; sendCode runs at click time, so it reads the field's current text.
        findViewById(R.id.account_btn_send_code).setOnClickListener(v -> request(sendCode(), data -> {
        }));
    }

    /**
     * 输入框: hint 为 0 时隐藏
     */
    protected void setFields(int firstHint, int secondHint, boolean code) {
        setField(etFirst, firstHint);
        setField(etSecond, secondHint);
        findViewById(R.id.account_layout_code).setVisibility(code ? View.VISIBLE : View.GONE);
    }

    private static void setField(EditText editText, int hint) {
        // A zero hint hides the field; otherwise only the hint is set and the visibility is left
        // as it is.
        if (hint == 0) {
            editText.setVisibility(View.GONE);
        } else {
            editText.setHint(hint);
        }
    }

    protected String text(EditText editText) {
        // Trimmed, so a field holding only spaces gives an empty string.
        return editText.getText().toString().trim();
    }

    protected void showError(String msg) {
        tvError.setText(msg);
    }

    /**
     * 请求; 失败时显示服务器的提示并交给 onFail
     */
    protected <T> void request(Observable<? extends BaseResponse> observable, Consumer<T> onSuccess) {
        AccountRequest.call(observable, new AccountRequest.Callback<T>() {
            @Override
            public void success(T data) {
                onSuccess.accept(data);
            }

            @Override
            public void fail(String msg) {
                // The server message is on screen before onFail runs.
                showError(msg);
                onFail(msg);
            }
        });
    }

    protected void onFail(String msg) {
    }

    protected void onConfirm() {
    }

    /**
     * 获取验证码的请求, 默认发到第一个输入框的手机号
     */
    protected Observable<? extends BaseResponse> sendCode() {
        return new SmsCodeModel().sendSmsCaptcha(text(etFirst));
    }
}
