// Stand-in for the Baidu mobads SDK's BDAdConfig: keeps the app sid and starts the SDK stand-in.
package com.baidu.mobads.sdk.api;

import adsdkstub.StubAds;

import android.content.Context;

public class BDAdConfig {
    static String appSid;
    private final Context context;
    private final String sid;

    private BDAdConfig(Context context, String sid) {
        this.context = context;
        this.sid = sid;
    }

    public void init() {
        if (sid == null || sid.isEmpty()) {
            throw new IllegalArgumentException("appsid is empty");
        }
        appSid = sid;
        StubAds.track(context);
    }

    public static class Builder {
        private String sid;

        /**
         * Drops the name in this stub; the Baidu builder keeps it.
         */
        public Builder setAppName(String name) {
            return this;
        }

        public Builder setAppsid(String sid) {
            this.sid = sid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, sid);
        }
    }
}
