/*
 * Holds string constants for the agreement SDK. These are the log tag, local HTML file names for
 * three agreement pages, remote URLs for the same three pages, and preference key names. Each
 * nested holder has a private constructor and one static instance. UrlProvider decides between a
 * debug and a release URL on every call with BBHelper.isDebugApp(), so the result follows the
 * current build type and is never cached.
 */
package com.ralbetec.jalnoren.agreement.core.common;

import com.ralbetec.jalnoren.base.BBHelper;

public final class AgreementConstants {
    //region Log TAG
    public static final String LOG_TAG = "[agreement]";
    //endregion

    //region Html
    public final static class HtmlPages {
        public static final String userAgreementPage="user_agreement.html";//用户协议
        public static final String privacyAgreementPage="privacy_agreement.html";//儿童隐私协议
        public static final String kidsStatementPage="kids_statement.html";//儿童隐私声明
        public static final HtmlPages instance = new HtmlPages();

        private HtmlPages() {
        }
    }
    //endregion

    //region URL Provider
    public static final class UrlProvider {
        /**
         * Unlike the other holders, UrlProvider's values are instance methods, so they must be
         * reached through this instance.
         */
        public static final UrlProvider instance = new UrlProvider();

        private UrlProvider() {
        }

        public String privacyAgreementUrl() {
            // Returns the first URL when BBHelper reports a debug app and the second otherwise;
            // the two URLs below follow the same order.
            return BBHelper.isDebugApp()?"https://agreement.cloud.example/OssFileCache/resources/agreement_template/PA202111230025.html":"https://agreement.cloud.example/OssFileCache/resources/agreement_template/PA202111230015.html";
        }

        public String kidsStatementUrl() {
            return BBHelper.isDebugApp()?"https://agreement.cloud.example/OssFileCache/resources/agreement_template/PA202111230017.html":"https://agreement.cloud.example/OssFileCache/resources/agreement_template/PA202111230007.html";
        }

        public String userAgreementUrl() {
            return BBHelper.isDebugApp()?"https://agreement.cloud.example/OssFileCache/resources/agreement_template/PA202111220010.html":"https://agreement.cloud.example/OssFileCache/resources/agreement_template/PA202111220009.html";
        }
    }
    //endregion

    //region preference keys
    public static final class PreferenceKeys {
        /**
         * These strings name stored preference entries, so renaming one leaves values saved under
         * the old name unread.
         */
        public static final String lastOpenVersionCodeKey = "LAST_OPEN_VERSION_CODE";
        public static final String userInfoKey="PROTOCOL_INFO_USER";
        public static final String userUpdateKey="PROTOCOL_UPDATE_USER";
        public static final String privacyInfoKey="PROTOCOL_INFO_PRIVACY";
        public static final String privacyUpdateKey="PROTOCOL_UPDATE_PRIVACY";
        public static final String enableUserInfoKey = "ENABLE_USER_INFO";

        public static final PreferenceKeys instance = new PreferenceKeys();

        private PreferenceKeys() {
        }
    }
    //endregion

    public static final AgreementConstants instance = new AgreementConstants();

    /**
     * The private constructor means the static instance is the only object of this class.
     */
    private AgreementConstants() {
    }
}
