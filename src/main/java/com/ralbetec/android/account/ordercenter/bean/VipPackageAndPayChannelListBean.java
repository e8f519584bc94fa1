/*
 * Data payload of VipModelPresenter's package request: the packages on offer and the channel
 * names, each left null when absent.
 */
package com.ralbetec.android.account.ordercenter.bean;

import java.util.List;

/**
 * 会员套餐与支付渠道
 */
public class VipPackageAndPayChannelListBean {
    private List<VipPackageInfoBean> packageInfoList;
    private List<String> payChannelList;

    public List<VipPackageInfoBean> getPackageInfoList() {
        return packageInfoList;
    }

    public List<String> getPayChannelList() {
        return payChannelList;
    }
}
