/*
 * Outcomes of third-party account binding, each keyed by an int platform. It covers unbinding,
 * binding together with the open ID, the list of bound platforms, and a string-to-string map of
 * binding details.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import java.util.List;
import java.util.Map;

public interface IThirdProcessCallBack extends ICallBack {
    void removeBindLoginSuccess(int platform);
    void bindLoginByThirdSuccess(int platform, String openId);
    void getBindLoginInfoSuccess(List<Integer> thirdBindList);
    void getBindLoginDetailInfoSuccess(Map<String,String> thirdBindMap);
}
