/*
 * Returns false only when a Huawei pay plugin is present and the channel is Huawei; every other
 * combination returns true.
 */
package com.jalnoren.plugin.paybase;

import com.jalnoren.channel.ChannelUtil;
import com.jalnoren.plugins.pao.HuaweiPao;

/**
 * 会员套餐是否走矩阵: 华为渠道且接入华为支付时走华为套餐, 其余走矩阵套餐
 */
public class MatrixChecker {

    public static boolean isMatrix() {
        return !(HuaweiPao.getHuaweiPayPlugin() != null && ChannelUtil.isHuawei());
    }
}
