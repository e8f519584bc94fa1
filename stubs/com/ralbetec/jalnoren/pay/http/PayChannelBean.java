// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.http): one pay channel of the server's list.
package com.ralbetec.jalnoren.pay.http;

import com.ralbetec.jalnoren.pay.PayType;

public class PayChannelBean {
    private final PayType payType;
    private final String name;

    public PayChannelBean(PayType payType, String name) {
        this.payType = payType;
        this.name = name;
    }

    public PayType getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }
}
