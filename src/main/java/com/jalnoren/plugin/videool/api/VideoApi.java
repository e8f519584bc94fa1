/*
 * Retrofit service for an album's video list, posted with a body the caller builds. VideoListApi
 * creates the service once through NetworkManager.
 */
package com.jalnoren.plugin.videool.api;

import com.jalnoren.bean.BaseRespBean;
import com.jalnoren.plugin.videool.bean.OttVideoItemBean;
import com.ralbetec.jalnoren.bbnetwork.NetworkManager;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 视频合集接口
 */
public interface VideoApi {

    /**
     * 合集的视频列表 (表单: id, lang)
     */
    @POST("v4/ott_video_list")
    Observable<Response<BaseRespBean<List<OttVideoItemBean>>>> fetchList(@Body RequestBody body);

    class VideoListApi {
        private static VideoApi instance;

        public static synchronized VideoApi getInstance() {
            // Synchronized lazy creation: the first call builds the service, and later calls share
            // it.
            if (instance == null) {
                instance = NetworkManager.create(VideoApi.class);
            }
            return instance;
        }
    }
}
