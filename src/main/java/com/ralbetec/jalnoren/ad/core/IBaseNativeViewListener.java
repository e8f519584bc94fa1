/*
 * Callbacks from a native ad view: show, failure code and message, click, close.
 */
package com.ralbetec.jalnoren.ad.core;

public interface IBaseNativeViewListener {


    void onAdShow();

    void onAdFail(int code,String msg);

    void onAdClick();

    void onAdClose();


}
