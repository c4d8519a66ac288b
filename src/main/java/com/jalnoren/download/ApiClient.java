/*
 * Builds, once per process, two Retrofit clients for the same base URL that differ only in how
 * they convert response bodies: one parses JSON with Gson, the other returns bodies as plain
 * scalars such as String. Both are created lazily under a lock on ApiClient.class and share one
 * OkHttpClient, which initHttpClient builds on first use. That client has a disk cache, adds a
 * User-Agent header to every request, retries on connection failure and uses an 8-second connect
 * timeout. App.getContext() must return a usable context before the first call.
 */
package com.jalnoren.download;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.jalnoren.app.App;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 用于和APP平台交互的 API客户端
 */
public class ApiClient {
    /**
     * Each stays null until its getter first runs, after which every caller gets the same
     * instance.
     */
    private static Retrofit gsonRetrofit = null;
    private static Retrofit scalarsRetrofit = null;
    private static OkHttpClient httpClient = null;

    private ApiClient() {
    }

    /**
     * 获取使用了Gson(返回)转换器的Retrofit实例
     */
    public static Retrofit getGsonRetrofit() {
        // Check, lock, then check again, so that two threads arriving together build only one
        // instance; the inner test stops the thread that waited on the lock.
        if (gsonRetrofit == null) {
            synchronized (ApiClient.class) {
                if (gsonRetrofit == null) {
                    initHttpClient();
                    gsonRetrofit = new Retrofit
                            .Builder()
                            .baseUrl("http://api.example")
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(httpClient)
                            .build();
                }
            }
        }
        return gsonRetrofit;
    }

    /**
     * 获取使用了Scalars(返回)转换器的Retrofit实例
     */
    public static Retrofit getScalarsRetrofit() {
        if (scalarsRetrofit == null) {
            synchronized (ApiClient.class) {
                if (scalarsRetrofit == null) {
                    // Whichever getter runs first creates the shared client, and the other reuses
                    // it; initHttpClient also returns early when the client already exists.
                    if(httpClient==null){
                        initHttpClient();
                    }
                    scalarsRetrofit = new Retrofit
                            .Builder()
                            .baseUrl("http://api.example")
                            .addConverterFactory(ScalarsConverterFactory.create())
                            .client(httpClient)
                            .build();
                }
            }
        }
        return scalarsRetrofit;
    }

    // 设置缓存和Header
    private static void initHttpClient() {
        if (httpClient != null) {
            return;
        }
        //制定缓存大小为100M
        int cacheSize = 100 * 1024 * 1024;
        Cache cache = new Cache(new File(App.getContext().getCacheDir(), "HttpCache"), //缓存目录
                cacheSize); //指定缓存大小
        httpClient = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();

                        // The header has the form packageName_channel_AND and is built again for
                        // each outgoing request.
                        builder.addHeader("User-Agent", App.getContext().getPackageName() + "_" + App.getContext().channel + "_AND");

                        return chain.proceed(builder.build());
                    }
                })
                .cache(cache) // 缓存设置
                .retryOnConnectionFailure(true)
                .connectTimeout(8L, TimeUnit.SECONDS) // 超时时间指定为8S
                .build();
    }
}
