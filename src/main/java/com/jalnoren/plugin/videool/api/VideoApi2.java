/*
 * Retrofit service that posts form fields to a url given per call, for a source's video list and
 * for one video's play addresses. getInstance returns one shared instance.
 */
package com.jalnoren.plugin.videool.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.videool.bean.VideoInfoBean;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 视频列表与播放地址接口
 */
public interface VideoApi2 {

    @FormUrlEncoded
    @POST
    Observable<Response<BaseRespBean<List<VideoItemBean>>>> getVideoList(@Url String url, @Field("sourceId") String sourceId,
                                                                       @Field("lang") String lang);

    @FormUrlEncoded
    @POST
    Observable<Response<BaseRespBean<VideoInfoBean>>> getVideoInfo(@Url String url, @Field("videoId") String videoId);

    static VideoApi2 getInstance() {
        return Holder.INSTANCE;
    }

    final class Holder {
        /**
         * Built when Holder is first loaded, which is the first getInstance call. JVM class
         * initialization runs once, so concurrent first calls get the same instance without a
         * lock.
         */
        private static final VideoApi2 INSTANCE = NetworkManager.create(VideoApi2.class);
    }
}
