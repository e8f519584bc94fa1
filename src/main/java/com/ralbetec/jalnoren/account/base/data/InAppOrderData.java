/*
 * Thin pass-through to PurchasingRepository for purchased membership goods, with one
 * callback-based load and one direct getter.
 */
package com.ralbetec.jalnoren.account.base.data;

import com.ralbetec.jalnoren.account.base.bean.InAppOrderBean;
import com.ralbetec.jalnoren.account.jalnoren.repository.PurchasingRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 已购会员商品 (应用内订单)
 */
public class InAppOrderData {

    /**
     * The wildcard signature is how Java sees a Kotlin (List<InAppOrderBean>) -> Unit parameter,
     * so Kotlin lambdas fit directly.
     */
    public void loadVipGoodsList(Function1<? super List<? extends InAppOrderBean>, Unit> funSuccess, Function0<Unit> funFail) {
        PurchasingRepository.INSTANCE.loadVipGoodsList(funSuccess, funFail);
    }

    public List<InAppOrderBean> getVipGoodsList() {
        return PurchasingRepository.INSTANCE.getVipGoodsList();
    }
}
