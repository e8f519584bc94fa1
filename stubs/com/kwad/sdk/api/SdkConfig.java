// Stand-in for the Kuaishou ad SDK's SdkConfig.
package com.kwad.sdk.api;

public class SdkConfig {
    String appId;
    String appName;
    boolean showNotification;
    boolean debug;
    KsCustomController customController;

    public KsCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) { config.appId = appId; return this; }
        public Builder appName(String appName) { config.appName = appName; return this; }
        public Builder showNotification(boolean b) { config.showNotification = b; return this; }
        public Builder debug(boolean b) { config.debug = b; return this; }
        public Builder customController(KsCustomController c) { config.customController = c; return this; }
        public SdkConfig build() { return config; }
    }
}
