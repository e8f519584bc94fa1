/*
 * Looks up the plugin registered as PayBase and calls initialize on it only when it implements
 * IPaySDKApi; otherwise it does nothing.
 */
package com.jalnoren.plugin.paybase;

import com.jalnoren.utils.PluginUtil;

/**
 * 首页创建时准备支付配置 (用户、渠道), 首次支付前即可生效
 */
public class HomePageInitializer {

    public static void init() {
        Object plugin = PluginUtil.INSTANCE.getPlugin("PayBase");
        if (plugin instanceof IPaySDKApi) {
            ((IPaySDKApi) plugin).initialize();
        }
    }
}
