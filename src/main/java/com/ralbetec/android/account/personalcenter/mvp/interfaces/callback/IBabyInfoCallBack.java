/*
 * Callback for baby profile work. It receives the fetched list directly, and gets separate
 * no-argument signals when an add or a modify succeeds.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

import java.util.List;

public interface IBabyInfoCallBack extends ICallBack {

    void getBabyInfoList(List<BabyInfo> babyInfoList);

    void onAddBabyInfoSuccess();

    void onModifyBabyInfoSuccess();

}
