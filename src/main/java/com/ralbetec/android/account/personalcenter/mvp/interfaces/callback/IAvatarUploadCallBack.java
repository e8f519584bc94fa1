/*
 * Reports a finished avatar upload with the returned image URL and the baby ID it belongs to.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IAvatarUploadCallBack extends ICallBack {

    void onUploadSuccess(String headUrl, int babyID);

}
