// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.http): who pays, on which channel, and the SDK's switches.
package com.ralbetec.jalnoren.pay.http;

import android.content.Context;

public class PayHttpConfig {
    /** Reads a value of the signed-in user when a request is made. */
    public interface ValueProvider {
        String get();
    }

    private boolean fileLogEnable;
    private boolean matrix;
    private boolean debug;
    private String appletAppId;
    private String appletUserName;
    private ValueProvider userPhone;
    private ValueProvider accountId;
    private PayServer payServer = PayServer.PLATFORM;
    private String mac;
    private String channel;
    private IAnalyticsCallback analyticsCallback;
    private int serverMode;

    public void setServerMode(int serverMode) {
        this.serverMode = serverMode;
    }

    public int getServerMode() {
        return serverMode;
    }

    public boolean isMatrix() {
        return matrix;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccountId() {
        return accountId == null ? null : accountId.get();
    }

    public String getUserPhone() {
        return userPhone == null ? null : userPhone.get();
    }

    public IAnalyticsCallback getAnalyticsCallback() {
        return analyticsCallback;
    }

    @Override
    public String toString() {
        return "PayHttpConfig{matrix=" + matrix + ", debug=" + debug + ", appletAppId=" + appletAppId
                + ", payServer=" + payServer + ", channel=" + channel + ", serverMode=" + serverMode
                + ", fileLog=" + fileLogEnable + "}";
    }

    public static class Builder {
        private final PayHttpConfig config = new PayHttpConfig();

        public Builder(Context context) {
        }

        public Builder setIsFileLogEnable(boolean value) {
            config.fileLogEnable = value;
            return this;
        }

        public Builder setIsMatrix(boolean value) {
            config.matrix = value;
            return this;
        }

        public Builder setIsDebug(boolean value) {
            config.debug = value;
            return this;
        }

        public Builder setAppletAppId(String value) {
            config.appletAppId = value;
            return this;
        }

        public Builder setAppletUserName(String value) {
            config.appletUserName = value;
            return this;
        }

        public Builder setUserPhone(ValueProvider value) {
            config.userPhone = value;
            return this;
        }

        public Builder setAccountId(ValueProvider value) {
            config.accountId = value;
            return this;
        }

        public Builder setPayServer(PayServer value) {
            config.payServer = value;
            return this;
        }

        public Builder setMac(String value) {
            config.mac = value;
            return this;
        }

        public Builder setChannel(String value) {
            config.channel = value;
            return this;
        }

        public Builder setAnalyticsCallback(IAnalyticsCallback value) {
            config.analyticsCallback = value;
            return this;
        }

        public Builder setServerMode(int value) {
            config.serverMode = value;
            return this;
        }

        public PayHttpConfig build() {
            return config;
        }
    }
}
