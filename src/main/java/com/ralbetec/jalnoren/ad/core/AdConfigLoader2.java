/*
 * Holds one shared Observable for the ad config request, built on the io scheduler from the app's
 * channel, package name and version code. cache() shares a single upstream subscription among all
 * subscribers. doOnError sits before cache, so the reset runs once per failed request rather than
 * once per subscriber.
 */
package com.ralbetec.jalnoren.ad.core;

import com.jalnoren.app.App;
import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.UrlUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

/**
 * 国内广告配置请求: 请求只发一次(失败后下次 getValue 重新请求), 结果缓存, 提前 preRequest 的结果供之后的 getValue 使用
 */
public class AdConfigLoader2 {

    /**
     * Null until the first getValue call, and null again after an error; guarded by the instance
     * lock.
     */
    private Observable<Response<AdConfigBean>> value;

    public synchronized Observable<Response<AdConfigBean>> getValue() {
        if (value == null) {
            value = AdApiProvider.getApi()
                    .getAdConfig(UrlUtil.getAdConfigUrl(), "2", App.get().channel, App.get().packName,
                            App.get().versionCode + "")
                    .subscribeOn(Schedulers.io())
                    .doOnError(new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Takes the same monitor as the synchronized getValue, so clearing the
                            // field cannot interleave with building a new request.
                            synchronized (AdConfigLoader2.this) {
                                value = null;
                            }
                        }
                    })
                    .cache();
        }
        return value;
    }

    /** 提前发出请求 */
    public void preRequest() {
        // Subscribing is what actually sends the request; cache() then replays the response or
        // error to later subscribers of this same observable.
        getValue().subscribe(new Consumer<Response<AdConfigBean>>() {
            @Override
            public void accept(Response<AdConfigBean> response) {
                BBLogUtil.ad("preRequest ad config: " + response.code());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                BBLogUtil.ad("preRequest ad config fail: " + throwable.getMessage());
            }
        });
    }
}
