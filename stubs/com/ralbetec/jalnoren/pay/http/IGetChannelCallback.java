// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay.http): the pay channel list answer.
package com.ralbetec.jalnoren.pay.http;

import java.util.List;

public interface IGetChannelCallback {
    void onSuccess(List<PayChannelBean> list);

    void onFail(String message);
}
