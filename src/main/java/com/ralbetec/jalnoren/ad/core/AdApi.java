package com.ralbetec.jalnoren.ad.core;

import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.plugin.admanager.bean.IpBean;
import com.jalnoren.plugin.admanager.bean.OpenTypeBean;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 广告相关接口, 地址由 UrlUtil 给出
 */
public interface AdApi {

    /** 国际版广告数据 */
    @FormUrlEncoded
    @POST
    Observable<Response<AdConfigBean>> requestBIAPData(@Url String url,
                                                       @Field("package_name") String packageName,
                                                       @Field("country") String country,
                                                       @Field("version_code") String versionCode,
                                                       @Field("platform") String platform,
                                                       @Field("age_time") long ageTime);

    /** 国内版广告配置 */
    @FormUrlEncoded
    @POST
    Observable<Response<AdConfigBean>> getAdConfig(@Url String url,
                                                   @Field("platform") String platform,
                                                   @Field("channel") String channel,
                                                   @Field("package_name") String packageName,
                                                   @Field("version_code") String versionCode);

    /** 广告开关 */
    @FormUrlEncoded
    @POST
    Observable<Response<OpenTypeBean>> getOpenType(@Url String url,
                                                   @Field("platform") String platform,
                                                   @Field("channel") String channel,
                                                   @Field("package_name") String packageName,
                                                   @Field("language") String language,
                                                   @Field("manufacturer") String manufacturer,
                                                   @Field("version_code") String versionCode);

    /** IP 所在地区 */
    @GET
    Observable<Response<IpBean>> getIpInfo(@Url String url);
}
