package com.ralbetec.android.account.ordercenter.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 套餐与支付渠道
 */
public class VipPackageAndPayChannelListBean {
    @SerializedName("PackageList")
    private List<Object> packages;
    @SerializedName("PayChannelList")
    private List<String> channels;

    public List<Object> getPackages() {
        return packages;
    }

    public void setPackages(List<Object> packages) {
        this.packages = packages;
    }

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }
}
