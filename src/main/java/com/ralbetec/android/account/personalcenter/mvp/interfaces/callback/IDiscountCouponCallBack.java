/*
 * A single success hook that delivers the DiscountCouponBean, so one callback type covers both
 * exchanging a code and claiming a coupon.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.base.interfaces.callback.ICallBack;

public interface IDiscountCouponCallBack extends ICallBack {

    /**
     * 兑换/领取优惠券成功回调
     */
    void onSuccess(DiscountCouponBean discountCouponBean);

}
