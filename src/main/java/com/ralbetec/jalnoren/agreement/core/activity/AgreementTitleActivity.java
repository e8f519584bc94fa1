/*
 * Agreement screen with a title bar and back button that shows the content in a WebView. Colours
 * left at 0 in the page settings count as unset: the title text then falls back to the secondary
 * colour and the bar to the primary colour, and subclasses can change the bar fallback by
 * overriding titleBarColor.
 */
package com.ralbetec.jalnoren.agreement.core.activity;

import android.app.Activity;
import android.widget.TextView;

import com.jalnoren.app.R;
import com.ralbetec.jalnoren.agreement.core.bean.AgreementPageBean;

/**
 * 带标题栏的协议页
 */
public class AgreementTitleActivity extends AgreementBaseActivity {

    public static void start(Activity activity, AgreementPageBean pageBean) {
        start(activity, pageBean, AgreementTitleActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agreement_activity_title;
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.agreement_title);
        title.setText(pageTitle());
        title.setTextColor(pageBean.getTitleColor() != 0 ? pageBean.getTitleColor() : pageBean.getSecondaryColor());
        findViewById(R.id.agreement_title_bar).setBackgroundColor(titleBarColor());
        findViewById(R.id.agreement_back).setOnClickListener(v -> finish());
        loadAgreement(findViewById(R.id.agreement_web));
    }

    protected int titleBarColor() {
        return pageBean.getTitleBarColor() != 0 ? pageBean.getTitleBarColor() : pageBean.getPrimaryColor();
    }

}
