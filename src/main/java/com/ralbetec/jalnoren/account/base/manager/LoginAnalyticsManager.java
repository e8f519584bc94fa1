/*
 * Creates login trackers bound to a source. Each record call sends the account_login event with
 * that source and the given stage.
 */
package com.ralbetec.jalnoren.account.base.manager;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

/**
 * 登录打点: 以登录来源区分
 */
public class LoginAnalyticsManager {
    private static final String LOGIN_EVENT = "account_login";

    public static LoginAnalytics createLoginAnalytics(String source) {
        return new LoginAnalytics(source);
    }

    public static class LoginAnalytics {
        private final String source;

        /**
         * Package-private, so code outside this package gets instances only through
         * createLoginAnalytics.
         */
        LoginAnalytics(String source) {
            this.source = source;
        }

        public String getSource() {
            return source;
        }

        public void record(String stage) {
            AnalysisManager.recordEvent(LOGIN_EVENT, source, stage);
        }
    }
}
