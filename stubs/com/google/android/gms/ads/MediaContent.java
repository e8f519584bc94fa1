// Stand-in for Google Mobile Ads' MediaContent: the text of a native ad's media.
package com.google.android.gms.ads;

public class MediaContent {
    private final String description;

    public MediaContent(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
