/*
 * Builds the app's one Retrofit client and hands out RetrofitService proxies from it. The first
 * getInstance call stores its Context and builds everything once. resetApp sets up Gson
 * conversion, RxJava call adaptation and the OkHttp client from SSLOkHttp on the fixed base URL.
 * That client adds a 5 MiB disk cache in the app cache directory, a cookie jar persisted in shared
 * preferences, and three application interceptors that run in the order added. The last of these
 * chooses cache headers based on hasNetwork.
 */
package com.project.gugu.music.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.project.gugu.music.service.support.LoggingInterceptor;
import com.project.gugu.music.service.support.NetInterceptor;
import com.project.gugu.music.service.support.ServerInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    private static final String BASE_URL = "https://api.tunesapp.example/musicfm/";

    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, the most OkHttp's Cache keeps on disk.
     */
    private static int cacheSize = 5 * 1024 * 1024; // 5 MiB
    /**
     * Seconds, not milliseconds: 24 * 60 * 60 = 86,400, used as both max-age and max-stale in the
     * Cache-Control headers below.
     */
    private static int cacheTime = 24 * 60 * 60; // 24 hours
    private static RetrofitHelper instance;
    private Retrofit mRetrofit = null;
    private static final String TAG = "RetrofitHelper";
    public Context mContext;


    private RetrofitHelper(Context context) {

        mContext = context;
        init();
    }

    /**
     * Creates the instance lazily; the Context from the first call is kept for the life of the
     * process, and later arguments are ignored.
     */
    public static RetrofitHelper getInstance(Context mContext) {
        if (instance == null) {
            instance = new RetrofitHelper(mContext);
        }
        return instance;
    }

    private void init() {
        resetApp();
    }


    private void resetApp() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(SSLOkHttp()).build();
    }

    /**
     * Each call asks Retrofit for a new proxy of the interface, and all of them share the same
     * client, cache and cookie jar.
     */
    public RetrofitService getServer() {
        return mRetrofit.create(RetrofitService.class);
    }

    private OkHttpClient SSLOkHttp() {
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new MyLog());
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);

        Cache cache = new Cache(mContext.getCacheDir(), cacheSize);

        // Both timeouts are 10 * 1000 ms = 10 s, and failed connections are not retried. Cookies
        // survive restarts because the jar persists them in shared preferences.
        return new OkHttpClient.Builder()
                .cache(cache)
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mContext)))
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(new ServerInterceptor(System.getProperty("music.server")))
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        // Online, a cached response may be used while it is younger than 86,400 s.
                        // Offline, only-if-cached makes OkHttp answer from the cache even when up
                        // to 86,400 s stale, and fail with a 504 when nothing is cached instead of
                        // using the network.
                        if (hasNetwork()) {
                            builder.addHeader("Cache-Control", "public, max-age=" + cacheTime);
                        } else {
                            builder.addHeader("Cache-Control", "public, only-if-cached, max-stale=" + cacheTime);
                        }
                        // Asks the server to close the connection after each response, so
                        // connections are not kept alive for reuse.
                        builder.addHeader("Connection", "close");
                        return chain.proceed(builder.build());
                    }
                })
                .build();
    }

    /**
     * Builds a client like SSLOkHttp but with no disk cache and no ServerInterceptor.
     * NetInterceptor is registered as a network interceptor, so it runs on the request as sent
     * over the connection.
     */
    private OkHttpClient provideOkHttp(Context context) {
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new MyLog());
        loggingInterceptor.setLevel(LoggingInterceptor.Level.BODY);
        return new OkHttpClient.Builder()
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context)))
                .connectTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(10 * 1000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(new NetInterceptor())
                .build();
    }

    public static class MyLog implements LoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            //通过Log将内容打印出来
            Log.i(TAG, "mylog: " + message);

        }
    }


    /**
     * True only when an active network exists and reports connected; a null NetworkInfo, as with
     * no network at all, gives false.
     */
    private boolean hasNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;

        }
        return false;
    }
}
