/*
 * OkHttp interceptor that turns every "dynamic-header" value on a request into real headers. Each
 * value is a class name, and that class is created by reflection once. It is then cached in a
 * static map that all interceptor instances share, and its getHeaders result is set on the
 * outgoing request. The marker header itself is removed before the request goes on.
 */
package com.ralbetec.jalnoren.bbnetwork;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把 "dynamic-header" 声明换成所声明的类生成的请求头
 */
public class DynamicHeaderInterceptor implements Interceptor {
    public static final String HEADER = "dynamic-header";

    private static final Map<String, IDynamicHeader> HEADERS = new ConcurrentHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        List<String> names = request.headers(HEADER);
        if (names.isEmpty()) {
            return chain.proceed(request);
        }
        // getHeaders receives the original request, marker included; header() replaces headers of
        // the same name, so a later class overrides an earlier one.
        Request.Builder builder = request.newBuilder().removeHeader(HEADER);
        for (String name : names) {
            Map<String, String> headers = load(name.trim()).getHeaders(request);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }

    private static IDynamicHeader load(String className) throws IOException {
        IDynamicHeader header = HEADERS.get(className);
        if (header == null) {
            try {
                // A missing class, or one without an accessible no-argument constructor, becomes
                // an IOException, and that IOException fails the call.
                header = (IDynamicHeader) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IOException("dynamic header " + className + " not available", e);
            }
            HEADERS.put(className, header);
        }
        return header;
    }
}
