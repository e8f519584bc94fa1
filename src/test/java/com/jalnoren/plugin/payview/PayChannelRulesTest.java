/*
 * Checks PayManager.filterChannels. A list holding WECHAT and XIAOMI passes unchanged until the
 * manufacturer is Xiaomi, the app channel is "A004" and a XiaomiUnion module is registered. After
 * that only the XIAOMI entry is kept, and a list without XIAOMI stays as it is. With PayBase
 * removed, getPayChannels, pay and payWithQrcode each hand the same message to their fail
 * callback.
 */
package com.jalnoren.plugin.payview;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.app.AppTestBase;
import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.AppModuleName;
import com.jalnoren.plugin.payview.business.PayManager;
import com.ralbetec.jalnoren.base.ModuleManager;
import com.ralbetec.jalnoren.pay.PayType;
import com.ralbetec.jalnoren.pay.http.PayBean;
import com.ralbetec.jalnoren.pay.http.PayChannelBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Job 5: the channel rules of PayManager, and its answer while the PayBase module is absent.
 */
public class PayChannelRulesTest extends AppTestBase {

    /** A registered Xiaomi union module (its own area is not in this app). */
    public static class XiaomiUnion extends AppModule<Object> {
        public XiaomiUnion(Context context) {
            super(context);
        }

        /**
         * The module reports this name, so adding it through ModuleManager is what completes the
         * third condition of the filter.
         */
        public String getModuleName() {
            return AppModuleName.XiaomiUnion;
        }

        public Object getModuleImpl() {
            return this;
        }
    }

    @Test
    public void xiaomiPayOnlyOnMiuiWithTheXiaomiChannelAndPlugin() {
        List<PayChannelBean> all = List.of(new PayChannelBean(PayType.WECHAT, "微信"),
                new PayChannelBean(PayType.XIAOMI, "小米"));
        // With none of the conditions met, the list is returned unchanged.
        assertEquals(all, PayManager.INSTANCE.filterChannels(all));

        ShadowBuild.setManufacturer("Xiaomi");
        App.get().channel = "A004";
        assertEquals(all, PayManager.INSTANCE.filterChannels(all)); // no XiaomiUnion plugin yet
        ModuleManager.addAppModule(new XiaomiUnion(App.get()));
        assertEquals(List.of(all.get(1)), PayManager.INSTANCE.filterChannels(all));
        // Even with all conditions met, a list that has no XIAOMI entry is kept as is rather than
        // emptied.
        assertEquals(List.of(all.get(0)), PayManager.INSTANCE.filterChannels(List.of(all.get(0))));
    }

    @Test
    public void withoutPayBaseEveryCallFailsWithTheEmptyPluginMessage() {
        ModuleManager.removeModule("PayBase");
        List<String> fails = new ArrayList<>();
        // A Kotlin Function1 called from Java must return Unit.INSTANCE. This one only collects
        // the messages.
        Function1<String, Unit> fail = msg -> {
            fails.add(msg);
            return Unit.INSTANCE;
        };
        PayManager.INSTANCE.getPayChannels(false, list -> Unit.INSTANCE, fail);
        PayManager.INSTANCE.pay(new PayBean(), info -> Unit.INSTANCE, fail, () -> Unit.INSTANCE);
        PayManager.INSTANCE.payWithQrcode(new PayBean(), codes -> Unit.INSTANCE, info -> Unit.INSTANCE, fail,
                () -> Unit.INSTANCE);
        // The check runs right after the calls with no await, so each fail callback has already
        // run before its call returned, in call order.
        assertEquals(List.of("插件为空", "插件为空", "插件为空"), fails);
    }
}
