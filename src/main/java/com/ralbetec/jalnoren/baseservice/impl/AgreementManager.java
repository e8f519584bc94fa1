/*
 * Entry point for the agreement component registered as "SDK_AgreementManager". get returns the
 * template's implementation. getDefaultModule supplies a fallback IAgreement whose queries return
 * false or an empty path and whose updates do nothing. Its Builder factories return Builders, but
 * its show method only logs an error. Builder gathers page parameters through chained setters, and
 * show hands them to whatever get returns at that moment.
 */
package com.ralbetec.jalnoren.baseservice.impl;

import android.app.Activity;
import android.content.res.Configuration;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.module.IAgreement;
import com.ralbetec.jalnoren.baseservice.template.BaseManagerTemplate;

/**
 * 协议组件入口; 组件未注册时不打开任何页面
 */
public class AgreementManager extends BaseManagerTemplate<IAgreement> {
    private static final AgreementManager INSTANCE = new AgreementManager();

    public static IAgreement get() {
        return INSTANCE.getImpl();
    }

    @Override
    public String getModuleName() {
        return "SDK_AgreementManager";
    }

    @Override
    public IAgreement getDefaultModule() {
        // The fallback builds Builders exactly as requested, so callers can chain as usual, but
        // showing one opens nothing.
        return new IAgreement() {
            @Override
            public void enableUserInfo(boolean enable) {
            }

            @Override
            public boolean enableUserInfo() {
                return false;
            }

            @Override
            public String getAgreementPath(int type) {
                return "";
            }

            @Override
            public boolean isAgreementUpdate(int type) {
                return false;
            }

            @Override
            public Builder showAgreement(int type) {
                return new Builder(type);
            }

            @Override
            public boolean showAgreement(Activity activity, Builder builder) {
                LogUtil.e("AgreementManager", "协议组件未注册");
                // false tells the caller that no page was opened.
                return false;
            }

            @Override
            public Builder showAgreementByUrl(String url) {
                // Builders for a URL, a path or H5 content keep agreementType 0, which the Builder
                // doc defines as opening the given target directly.
                return new Builder().setUrl(url);
            }

            @Override
            public Builder showAgreementByPath(String path) {
                return new Builder().setPath(path);
            }

            @Override
            public Builder showAgreementByPostH5(String content) {
                // The posted content is stored in the h5Url field.
                return new Builder().setH5Url(content);
            }

            @Override
            public void updateAgreement() {
            }
        };
    }

    /**
     * 协议页参数. agreementType: 0 按 url/path/h5 直接打开, 1 隐私政策, 2 用户协议;
     * viewType: 0 标题栏页, 2 会员标题栏页, 3 权限确认页, 其它为确认页
     */
    public static class Builder {
        private int agreementType;
        /**
         * The default viewType is 1, which falls under "other" in the mapping above and so means a
         * confirm page.
         */
        private int viewType = 1;
        private String title;
        /**
         * ORIENTATION_UNDEFINED means no orientation is requested.
         */
        private int orientation = Configuration.ORIENTATION_UNDEFINED;
        private int requestCode = -1;
        private String url;
        private String h5Url;
        private String path;
        private String platformId;
        private boolean useWideViewPort = true;
        private boolean jumpLinkBySystemBrowser;
        private String confirmStr;
        private String cancelStr;
        private int titleColor;
        private int titleBarColor;

        public Builder() {
        }

        public Builder(int type) {
            this.agreementType = type;
        }

        /**
         * The no-argument form leaves the title null and both colours at 0.
         */
        public Builder asTitleView() {
            viewType = 0;
            return this;
        }

        public Builder asTitleView(String title, int titleBarColor, int titleColor) {
            viewType = 0;
            this.title = title;
            this.titleBarColor = titleBarColor;
            this.titleColor = titleColor;
            return this;
        }

        public Builder setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        /**
         * Portrait and landscape write the same field, so the later call wins.
         */
        public Builder setScreenPortrait() {
            orientation = Configuration.ORIENTATION_PORTRAIT;
            return this;
        }

        public Builder setScreenLandscape() {
            orientation = Configuration.ORIENTATION_LANDSCAPE;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setH5Url(String h5Url) {
            this.h5Url = h5Url;
            return this;
        }

        public Builder setUseWideViewPort(boolean useWideViewPort) {
            this.useWideViewPort = useWideViewPort;
            return this;
        }

        public int getAgreementType() {
            return agreementType;
        }

        public int getViewType() {
            return viewType;
        }

        public String getTitle() {
            return title;
        }

        public int getOrientation() {
            return orientation;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String getUrl() {
            return url;
        }

        public String getH5Url() {
            return h5Url;
        }

        public String getPath() {
            return path;
        }

        public String getPlatformId() {
            return platformId;
        }

        public boolean getUseWideViewPort() {
            return useWideViewPort;
        }

        public boolean isJumpLinkBySystemBrowser() {
            return jumpLinkBySystemBrowser;
        }

        public String getConfirmStr() {
            return confirmStr;
        }

        public String getCancelStr() {
            return cancelStr;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getTitleBarColor() {
            return titleBarColor;
        }

        public boolean show(Activity activity) {
            // This goes through get() at call time, so the Builder reaches whichever
            // implementation is registered then.
            return get().showAgreement(activity, this);
        }

        @Override
        public String toString() {
            return "Builder{agreementType=" + agreementType + ", viewType=" + viewType + ", title=" + title
                    + ", orientation=" + orientation + ", requestCode=" + requestCode + ", url=" + url
                    + ", path=" + path + ", h5Url=" + (h5Url == null ? null : h5Url.length() + " chars")
                    + ", useWideViewPort=" + useWideViewPort + "}";
        }
    }
}
