/*
 * Receives packages and channels from VipModelPresenter; unlike the order list, null data is
 * passed through as null.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;

public interface IPackageAndPayChannelCallback extends ICallBack {

    void getVipPackageAndPayChannel(VipPackageAndPayChannelListBean bean);
}
