/*
 * Declares a single form-encoded POST that sends the client's audio version number. The full URL
 * is passed on each call (GoogleDownloadSoundApiManage.getApiUrl supplies it), and the Retrofit
 * Response comes back wrapped in an RxJava Observable.
 */
package com.jalnoren.plugin.googledownloadsound.api;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface GoogleDownloadSoundApiService {

    /**
     * 上传当前音频的版本号并获取云端对应最新的版本号
     *
     * @param audioVersion 客户端音频版本号
     */
    @FormUrlEncoded
    @POST
    Observable<Response<GoogleDownloadSoundResponseBean>> postAudioVersion(@Url String url,
                                                                           @Field("audio_version") int audioVersion);
}
