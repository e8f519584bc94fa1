/*
 * Immutable settings for one image load, built through Builder; ImageLoaderManager reads them to
 * choose the placeholder, error image and crop, and whether to decode as Bitmap.
 */
package com.ralbetec.jalnoren.core.image.strategy;

/**
 * 单次图片加载的配置
 */
public class ImageLoadConfig {
    /**
     * 裁剪方式: 居中裁剪
     */
    public static final int CENTER_CROP = 1;

    /**
     * Values are copied from the builder at build time, so a builder can be changed and built
     * again without affecting earlier configs.
     */
    private final boolean asBitmap;
    /**
     * Integer so that null means no image is set; the loader skips null ids.
     */
    private final Integer placeHolderResId;
    private final Integer errorResId;
    private final int cropType;

    private ImageLoadConfig(Builder builder) {
        asBitmap = builder.asBitmap;
        placeHolderResId = builder.placeHolderResId;
        errorResId = builder.errorResId;
        cropType = builder.cropType;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public Integer getPlaceHolderResId() {
        return placeHolderResId;
    }

    public Integer getErrorResId() {
        return errorResId;
    }

    public int getCropType() {
        return cropType;
    }

    public static class Builder {
        private boolean asBitmap;
        private Integer placeHolderResId;
        private Integer errorResId;
        /**
         * Defaults to 0, which is not CENTER_CROP, so no crop is applied unless one is set.
         */
        private int cropType;

        public Builder setAsBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        public Builder setPlaceHolderResId(Integer placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder setErrorResId(Integer errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setCropType(int cropType) {
            this.cropType = cropType;
            return this;
        }

        public ImageLoadConfig build() {
            return new ImageLoadConfig(this);
        }
    }
}
