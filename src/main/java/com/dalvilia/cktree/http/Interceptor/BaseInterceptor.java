/*
 * Adds each entry of its headers map to every outgoing request in OkHttp's interceptor chain, then
 * sends the rebuilt request on.
 */
package com.dalvilia.cktree.http.Interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述：添加请求头的拦截器
 */
public class BaseInterceptor implements Interceptor {
    /**
     * Header names mapped to values; while this is null or empty, requests pass through with no
     * added headers.
     */
    private Map<String, String> headers;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        //添加请求头
        Request.Builder builder = originalRequest.newBuilder();
        if (headers != null && headers.size() > 0) {
            // addHeader appends rather than replaces, so a name already on the request ends up
            // carrying two values.
            for (String headerKey : headers.keySet()) {
                builder.addHeader(headerKey, headers.get(headerKey)).build();
            }
        }

        return chain.proceed(builder.build());

    }

}
