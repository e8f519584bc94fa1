/*
 * Routes video actions from a RouteConfig to VideoOlPao pages and reports the outcome through
 * sendResult. handle switches on config.action to one of three private openers. Each opener reads
 * its parameters with the base class getters, opens the page and then reports success or a
 * parameter error. Every method first offers the call to Robust's PatchProxy, and when a loaded
 * patch supports the call the original body is skipped.
 */
package com.jalnoren.bbmodule.system.route.video;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.RouteConfig;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.VideoOlPao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Des: 视频 相关路由处理
 */
public class VideoRouteHandler extends BaseRouteHandler {
    /**
     * Robust assigns this when a patch for the class is loaded, and each PatchProxy.proxy call
     * reads it to decide whether to redirect the method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public VideoRouteHandler(String vaction) {
        super(vaction);
    }

    @Override
    public void handle(RouteConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, "if(c)", new Class[]{RouteConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base handler receives the config before any opener below reads parameters through
        // its getters.
        super.handle(config);
        switch (config.action) {
            case "ottAlbumVideo":
                openVideoAlbum();
                return;
            case "playMv":
                openVideoPage();
                return;
            case "playSpecifiedMv":
                openVideoPageWithKey();
                return;
            // An action that matches no case returns without calling sendResult, so no result is
            // reported for it.
            default:
                return;
        }
    }

    /**
     * 打开视频合集页面
     */
    private void openVideoAlbum() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "for()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String albumId = getStringParam("albumId");
        VideoOlPao.toVideoAlbum(albumId);
        sendResult(RouteResult.success());
    }


    /**
     * 打开默认视频页面
     */
    private void openVideoPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VideoOlPao.toVideoPage();
        sendResult(RouteResult.success());
    }

    /**
     * 打开视频页面 指定key的视频相关
     */
    private void openVideoPageWithKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String appKey = getStringParam("appKey");
        String position = getStringParam("category");
        // true is the default handed to getBooleanParam, so looping is on unless the route says
        // otherwise.
        boolean isCycle = getBooleanParam("isCycle", true);
        // A null or empty appKey, for example "", ends with paramError and opens no page. The
        // category and isCycle values read above are then dropped.
        if (TextUtils.isEmpty(appKey)) {
            sendResult(RouteResult.paramError());
        } else {
            VideoOlPao.toVideoPage(appKey, position, isCycle);
            sendResult(RouteResult.success());
        }
    }

}
