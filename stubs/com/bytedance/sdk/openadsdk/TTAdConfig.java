// Stand-in for the ByteDance CSJ ad SDK's TTAdConfig.
package com.bytedance.sdk.openadsdk;

/**
 * Holds what the Builder sets; useTextureView, titleBarTheme, directDownloadNetworkType and
 * supportMultiProcess ignore their arguments in this stub, unlike the SDK's Builder, which keeps
 * them in the config.
 */
public class TTAdConfig {
    String appId;
    String appName;
    boolean debug;
    boolean allowShowNotify = true;
    TTCustomController customController;
    String data;

    public String getData() {
        return data;
    }

    public boolean isAllowShowNotify() {
        return allowShowNotify;
    }

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder useTextureView(boolean b) { return this; }
        public Builder titleBarTheme(int theme) { return this; }
        public Builder debug(boolean debug) { config.debug = debug; return this; }
        public Builder directDownloadNetworkType(int... types) { return this; }
        public Builder supportMultiProcess(boolean b) { return this; }
        public Builder allowShowNotify(boolean b) { config.allowShowNotify = b; return this; }
        public Builder customController(TTCustomController c) { config.customController = c; return this; }
        public Builder data(String data) { config.data = data; return this; }
        public TTAdConfig build() { return config; }
    }
}
