/*
 * Fluent login request. Each setter stores its value and returns this builder, and start hands
 * this same instance to a new LoginDialog and shows it, so set all values before calling start.
 */
package com.ralbetec.jalnoren.account.base;

import android.app.Activity;

import com.ralbetec.jalnoren.account.base.manager.LoginAnalyticsManager;
import com.ralbetec.jalnoren.account.jalnoren.login.LoginDialog;
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILoginListener;

/**
 * 登录: 样式 1 横屏, 2 竖屏, 3 订阅, 4 活动, 5 会员中心
 */
public class LoginBuilder {
    /**
     * Defaults to 1; setStyle stores any int without a range check.
     */
    private int style = 1;
    private ILoginListener listener;
    private LoginAnalyticsManager.LoginAnalytics analytics;

    public LoginBuilder setStyle(int style) {
        this.style = style;
        return this;
    }

    public LoginBuilder setListener(ILoginListener listener) {
        this.listener = listener;
        return this;
    }

    public LoginBuilder setAnalytics(LoginAnalyticsManager.LoginAnalytics analytics) {
        this.analytics = analytics;
        return this;
    }

    public int getStyle() {
        return style;
    }

    public ILoginListener getListener() {
        return listener;
    }

    public LoginAnalyticsManager.LoginAnalytics getAnalytics() {
        return analytics;
    }

    /**
     * The activity becomes the dialog's context, and each call creates and shows a new dialog.
     */
    public void start(Activity activity) {
        new LoginDialog(activity, this).show();
    }
}
