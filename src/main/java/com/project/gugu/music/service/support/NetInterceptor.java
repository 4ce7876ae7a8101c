package com.project.gugu.music.service.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor that lets the HTTP cache keep each answer for a minute, whatever cache
 * headers the server sent.
 */
public class NetInterceptor implements Interceptor {

    /**
     * 60 seconds.
     */
    private static final int MAX_AGE = 60; // seconds

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=" + MAX_AGE)
                .build();
    }
}
