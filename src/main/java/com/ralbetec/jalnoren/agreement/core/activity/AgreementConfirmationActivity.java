/*
 * Agreement screen with confirm and cancel buttons: confirm stores the current agreement version
 * for this page's type through AgreementManagerProxy.agree and then returns RESULT_OK, while
 * cancel just returns RESULT_CANCELED. Button labels keep the layout's text when the page settings
 * give none, and the title uses the primary colour.
 */
package com.ralbetec.jalnoren.agreement.core.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.jalnoren.app.R;
import com.ralbetec.jalnoren.agreement.core.bean.AgreementPageBean;
import com.ralbetec.jalnoren.agreement.core.manager.AgreementManagerProxy;

/**
 * 协议确认页: 同意时记录当前版本并返回 RESULT_OK, 不同意返回 RESULT_CANCELED
 */
public class AgreementConfirmationActivity extends AgreementBaseActivity {

    public static void start(Activity activity, AgreementPageBean pageBean) {
        start(activity, pageBean, AgreementConfirmationActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agreement_activity_confirmation;
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.agreement_title);
        title.setText(pageTitle());
        title.setTextColor(pageBean.getPrimaryColor());
        Button confirm = findViewById(R.id.agreement_confirm);
        Button cancel = findViewById(R.id.agreement_cancel);
        if (!TextUtils.isEmpty(pageBean.getConfirmStr())) {
            confirm.setText(pageBean.getConfirmStr());
        }
        if (!TextUtils.isEmpty(pageBean.getCancelStr())) {
            cancel.setText(pageBean.getCancelStr());
        }
        confirm.setOnClickListener(v -> {
            // Runs before finish, so a caller checking isAgreed in onActivityResult already sees
            // the new version.
            AgreementManagerProxy.INSTANCE.agree(pageBean.getAgreementType());
            setResult(RESULT_OK);
            finish();
        });
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        loadAgreement(findViewById(R.id.agreement_web));
    }
}
