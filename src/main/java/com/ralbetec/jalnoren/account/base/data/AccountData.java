/*
 * Answers whether the current third-party binding belongs to a given provider. It compares the
 * repository's single bind info with fixed provider codes, and ThirdAccountData is reached through
 * getThirdAccountData.
 */
package com.ralbetec.jalnoren.account.base.data;

import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdBindInfoBean;
import com.ralbetec.jalnoren.account.jalnoren.repository.AccountRepository;

/**
 * 帐号数据: 三方帐号绑定
 */
public class AccountData {
    /**
     * 华为帐号的 OAuthProvider
     */
    public static final String PROVIDER_HUAWEI = "7";
    /**
     * 小米帐号的 OAuthProvider
     */
    public static final String PROVIDER_XIAOMI = "8";

    private final ThirdAccountData thirdAccountData = new ThirdAccountData();

    public ThirdAccountData getThirdAccountData() {
        return thirdAccountData;
    }

    public static class ThirdAccountData {

        public boolean isBindHuaweiAccount() {
            return isBind(PROVIDER_HUAWEI);
        }

        public boolean isBindXiaomiAccount() {
            return isBind(PROVIDER_XIAOMI);
        }

        /**
         * Null bind info gives false. Example: oAuthProvider "8" makes isBindXiaomiAccount true
         * and isBindHuaweiAccount false, since one bind info can match at most one code.
         */
        private static boolean isBind(String provider) {
            ThirdBindInfoBean bindInfo = AccountRepository.INSTANCE.getBindInfo();
            return bindInfo != null && provider.equals(bindInfo.oAuthProvider);
        }
    }
}
