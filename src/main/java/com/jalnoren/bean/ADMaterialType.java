/*
 * Kinds of ad material.
 */
package com.jalnoren.bean;

/**
 * 广告素材类型
 */
public enum ADMaterialType {
    VIDEO,
    IMAGE_AND_AUDIO,
    GIF_AND_AUDIO
}
