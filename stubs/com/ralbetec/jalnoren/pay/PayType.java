// Stand-in for the pay SDK (com.ralbetec.jalnoren.pay): the pay channels the app names.
package com.ralbetec.jalnoren.pay;

public enum PayType {
    WECHAT, ALIPAY, XIAOMI
}
