/*
 * Gson maps the payment channel names from the PayChannelList key; the list is null, not empty,
 * when the key is missing.
 */
package com.ralbetec.android.account.ordercenter.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 支付渠道
 */
public class PayChannelBean {
    @SerializedName("PayChannelList")
    private List<String> channels;

    public List<String> getChannels() {
        return channels;
    }

    public void setChannels(List<String> channels) {
        this.channels = channels;
    }
}
