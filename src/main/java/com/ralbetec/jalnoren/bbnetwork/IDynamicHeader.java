package com.ralbetec.jalnoren.bbnetwork;

import java.util.Map;

import okhttp3.Request;

/**
 * 动态请求头: 接口以 "dynamic-header:类名" 声明, 请求发出前由该类生成请求头
 */
public interface IDynamicHeader {

    Map<String, String> getHeaders(Request request);
}
