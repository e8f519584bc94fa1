/*
 * Renders a template native ad into a container, reporting through IBaseNativeViewListener.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.ViewGroup;

public interface IBaseNativeExpressView {
    /**
     * 展示模板广告
     */
    void showNativeExpress(AdParam.NativeExpress nativeInflator, ViewGroup viewGroup, IBaseNativeViewListener listener);

}
