// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay): the channel keys given at application start.
package com.ralbetec.jalnoren.pay;

public class PayConfig {
    private String vivoAppId;
    private String oppoAppSecret;
    private String xiaomiAppId;
    private String xiaomiAppKey;
    private boolean enableOppoLoginMode;

    public String getXiaomiAppId() {
        return xiaomiAppId;
    }

    public boolean isEnableOppoLoginMode() {
        return enableOppoLoginMode;
    }

    @Override
    public String toString() {
        return "PayConfig{vivoAppId=" + vivoAppId + ", oppoAppSecret=" + (oppoAppSecret == null ? null : "***")
                + ", xiaomiAppId=" + xiaomiAppId + ", xiaomiAppKey=" + (xiaomiAppKey == null ? null : "***")
                + ", enableOppoLoginMode=" + enableOppoLoginMode + "}";
    }

    public static class Builder {
        private final PayConfig config = new PayConfig();

        public Builder setVivoAppId(String value) {
            config.vivoAppId = value;
            return this;
        }

        public Builder setOppoAppSecret(String value) {
            config.oppoAppSecret = value;
            return this;
        }

        public Builder setXiaomiAppId(String value) {
            config.xiaomiAppId = value;
            return this;
        }

        public Builder setXiaomiAppKey(String value) {
            config.xiaomiAppKey = value;
            return this;
        }

        public Builder setEnableOppoLoginMode(boolean value) {
            config.enableOppoLoginMode = value;
            return this;
        }

        public PayConfig build() {
            return config;
        }
    }
}
