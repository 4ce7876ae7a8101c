package com.project.gugu.music.service.support;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request to one server instead of the host it names, keeping path and query; the
 * paths of the app's hosts differ, so that server can tell them apart. With no server given,
 * requests go to their own hosts.
 */
public class ServerInterceptor implements Interceptor {

    private final HttpUrl mServer;

    /**
     * @param server base URL such as http://127.0.0.1:8080, or null
     */
    public ServerInterceptor(String server) {
        // HttpUrl.get throws IllegalArgumentException on a malformed URL, so a bad server string
        // fails here rather than per request.
        mServer = server == null ? null : HttpUrl.get(server);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mServer == null) {
            return chain.proceed(request);
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(mServer.scheme())
                .host(mServer.host())
                .port(mServer.port())
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
