/*
 * Interceptor that stays silent until setLevel turns it to BODY, then reports each call as an
 * outgoing line with method and URL, a returning line with status, URL and elapsed milliseconds,
 * and a copy of the body. The level is read on every call, so a change applies from the next
 * request on.
 */
package com.project.gugu.music.service.support;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Writes each request and its response to a Logger: at BODY the request line, the status line
 * and the response body (up to 64 KiB); at NONE nothing.
 */
public class LoggingInterceptor implements Interceptor {

    /**
     * Cap on the copied body: 64 * 1024 = 65536 bytes, so a longer body is logged cut at that
     * length.
     */
    private static final long MAX_BODY = 64 * 1024;

    public enum Level {
        NONE, BODY
    }

    public interface Logger {
        void log(String message);
    }

    private final Logger mLogger;
    private Level mLevel = Level.NONE;

    public LoggingInterceptor(Logger logger) {
        mLogger = logger;
    }

    public void setLevel(Level level) {
        mLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (mLevel == Level.NONE) {
            return chain.proceed(request);
        }
        mLogger.log("--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Timed around proceed, so the figure covers the rest of the chain and the network up to
        // the response headers.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // Uses the URL of the request that got this response, which after a redirect can differ
        // from the one logged above.
        mLogger.log("<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (response.body() != null) {
            // peekBody reads a copy, so the caller still gets the full, unread body.
            mLogger.log(response.peekBody(MAX_BODY).string());
        }
        return response;
    }
}
