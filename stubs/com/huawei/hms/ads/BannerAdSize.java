// Stand-in for Huawei ads' BannerAdSize: the two banner sizes used.
package com.huawei.hms.ads;

/**
 * Holds just two of the Huawei library's banner sizes; the library defines more, such as 300x250.
 */
public final class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize(320, 50);
    public static final BannerAdSize BANNER_SIZE_360_57 = new BannerAdSize(360, 57);

    private final int width;
    private final int height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
