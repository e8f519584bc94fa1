package com.ralbetec.jalnoren.baseservice.impl;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.module.IAgreement;
import com.ralbetec.jalnoren.baseservice.template.BaseManagerTemplate;

/**
 * 协议组件的入口; 组件未注册时不打开任何页面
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
                return false;
            }

            @Override
            public Builder showAgreementByUrl(String url) {
                return new Builder();
            }

            @Override
            public Builder showAgreementByPath(String path) {
                return new Builder();
            }

            @Override
            public Builder showAgreementByPostH5(String content) {
                return new Builder();
            }

            @Override
            public void updateAgreement() {
            }
        };
    }

    /**
     * 协议页面参数: type 1 隐私政策, 2 用户协议; viewType 0 带标题栏
     */
    public static class Builder {
        private int agreementType;
        private int viewType = -1;
        private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        public Builder() {
        }

        public Builder(int type) {
            this.agreementType = type;
        }

        public Builder asTitleView() {
            viewType = 0;
            return this;
        }

        public Builder setScreenPortrait() {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            return this;
        }

        public Builder setScreenLandscape() {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            return this;
        }

        public int getAgreementType() {
            return agreementType;
        }

        public int getViewType() {
            return viewType;
        }

        public int getOrientation() {
            return orientation;
        }

        public boolean show(Activity activity) {
            return get().showAgreement(activity, this);
        }
    }
}
