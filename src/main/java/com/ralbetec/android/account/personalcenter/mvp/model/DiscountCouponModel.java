/*
 * Wraps the voucher endpoints: redeeming a code, claiming one voucher, listing VIP vouchers for a
 * package, listing the user's own and the super-VIP vouchers, and fetching issued vouchers. Each
 * method joins getHost() with a fixed VoucherApi path. It then either posts a small JSON body or
 * issues a GET with no body, and returns the service's Observable unchanged. Every typed call
 * parses into DiscountCouponBean; only getVouchers returns a bare BaseResponse.
 */
package com.ralbetec.android.account.personalcenter.mvp.model;

import com.google.gson.JsonObject;
import com.ralbetec.android.account.base.bean.DiscountCouponBean;
import com.ralbetec.android.account.base.mvp.BaseModel;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 优惠劵Model
 */
public final class DiscountCouponModel extends BaseModel {

    /**
     * The full URL is supplied at call time. The two GET methods take no body parameter, and the
     * four POST methods take a JsonObject.
     */
    public interface DiscountCouponService {

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<DiscountCouponBean>> exchangeVoucher(@Url String url, @Body JsonObject body);

        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<DiscountCouponBean>> getSuperVIPVoucherList(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<DiscountCouponBean>> getVoucher(@Url String url, @Body JsonObject body);

        @GET
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        Observable<BaseResponse<DiscountCouponBean>> getVoucherResultList(@Url String url);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse> getVouchers(@Url String url, @Body JsonObject body);

        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        Observable<BaseResponse<DiscountCouponBean>> vipVoucherList(@Url String url, @Body JsonObject body);
    }

    /**
     * Initialised in the field declaration, so it exists before any method runs and is created
     * again for each new model instance.
     */
    private DiscountCouponService discountCouponService = BBNetwork.getInstance().create(DiscountCouponService.class);

    /**
     * 通过兑换码兑换
     *
     * @param code 兑换码
     */
    public Observable<BaseResponse<DiscountCouponBean>> exchangeVoucher(String code) {
        String url = getHost() + "VoucherApi/ExchangeVoucher";
        JsonObject body = new JsonObject();
        // The code is sent exactly as passed, with no trimming or empty check in this method.
        body.addProperty("Code", code);
        return discountCouponService.exchangeVoucher(url, body);
    }

    /**
     * 领取优惠券
     *
     * @param voucherID (优惠券ID)
     */
    public Observable<BaseResponse<DiscountCouponBean>> getVoucher(long voucherID) {
        String url = getHost() + "VoucherApi/GetVoucher";
        JsonObject body = new JsonObject();
        // VoucherID is sent as a JSON number here, unlike getVouchers, which sends it as a string.
        body.addProperty("VoucherID", voucherID);
        return discountCouponService.getVoucher(url, body);
    }

    /**
     * 获取包月VIP 优惠券列表
     *
     * @param packageID 会员包ID
     * @param isBase    作为 IsBase 字段提交
     */
    public Observable<BaseResponse<DiscountCouponBean>> vipVoucherList(long packageID, int isBase) {
        String url = getHost() + "VoucherApi/VIPVoucherList";
        JsonObject body = new JsonObject();
        body.addProperty("PackageID", packageID);
        // Both keys use the capitalised form, and isBase goes as a number; for example, packageID
        // 5 and isBase 1 produce {"PackageID":5,"IsBase":1}.
        body.addProperty("IsBase", isBase);
        return discountCouponService.vipVoucherList(url, body);
    }

    /**
     * 获取我的优惠券列表
     */
    public Observable<BaseResponse<DiscountCouponBean>> getVoucherResultList() {
        // No body is sent; the request carries only the URL and the header entry.
        String url = getHost() + "VoucherApi/GetVoucherResultList";
        return discountCouponService.getVoucherResultList(url);
    }

    /**
     * 获取超级VIP优惠券列表
     */
    public Observable<BaseResponse<DiscountCouponBean>> getSuperVIPVoucherList() {
        String url = getHost() + "VoucherApi/GetSuperVIPVoucherList";
        // Same bodyless GET shape as getVoucherResultList, with a different path.
        return discountCouponService.getSuperVIPVoucherList(url);
    }

    /**
     * 获取发放的Vip优惠券
     */
    public Observable<BaseResponse> getVouchers(String voucherID) {
        String url = getHost() + "VoucherApi/GetVouchers";
        JsonObject body = new JsonObject();
        // VoucherID here is a String, so the JSON carries it quoted, for example "12" rather than
        // 12. The untyped response exposes no voucher data.
        body.addProperty("VoucherID", voucherID);
        return discountCouponService.getVouchers(url, body);
    }
}
