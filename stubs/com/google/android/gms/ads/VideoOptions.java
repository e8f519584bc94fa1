// Stand-in for Google Mobile Ads' VideoOptions: built by its Builder, carries nothing the stand-in uses.
package com.google.android.gms.ads;

public final class VideoOptions {
    private VideoOptions() {
    }

    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
