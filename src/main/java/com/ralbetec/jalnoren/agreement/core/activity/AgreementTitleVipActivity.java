/*
 * Title-bar agreement screen whose bar falls back to the agreement_vip colour resource instead of
 * the primary colour when the page settings leave the bar colour at 0.
 */
package com.ralbetec.jalnoren.agreement.core.activity;

import android.app.Activity;

import com.jalnoren.app.R;
import com.ralbetec.jalnoren.agreement.core.bean.AgreementPageBean;

/**
 * 会员协议页: 竖屏, 未指定颜色时用会员色标题栏
 */
public class AgreementTitleVipActivity extends AgreementTitleActivity {

    public static void start(Activity activity, AgreementPageBean pageBean) {
        start(activity, pageBean, AgreementTitleVipActivity.class);
    }

    @Override
    protected int titleBarColor() {
        return pageBean.getTitleBarColor() != 0 ? pageBean.getTitleBarColor() : getColor(R.color.agreement_vip);
    }
}
