package com.ralbetec.jalnoren.account.base.base;

/**
 * 帐号核心组件 (jalnorenAccount) 的接口
 */
public interface BaseJalnorenAccountCore {

    /**
     * 从服务器同步帐号数据 (会员, 订单...)
     */
    void synAccountData();
}
