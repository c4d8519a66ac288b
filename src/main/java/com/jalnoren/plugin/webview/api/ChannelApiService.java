/*
 * Retrofit interface for fetching box channel data. getInstance returns one shared instance that
 * the Holder class builds lazily.
 */
package com.jalnoren.plugin.webview.api;

import com.jalnoren.download.ApiClient;
import com.jalnoren.plugin.webview.bean.BaseRespBean;
import com.jalnoren.plugin.webview.bean.ChannelBean;
import com.jalnoren.util.UrlConfig;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 盒子频道数据接口
 */
public interface ChannelApiService {

    @GET("api.php/v4/get_box_channel")
    Call<BaseRespBean<ChannelBean>> getChannelData();

    /**
     * 以 API 地址为 baseUrl, 沿用 ApiClient 的 Gson 转换器和 OkHttp 客户端
     */
    static ChannelApiService getInstance() {
        return Holder.INSTANCE;
    }

    class Holder {
        /**
         * Built the first time Holder is used, so the base URL is read at that moment. JVM class
         * initialisation guarantees a single instance even across threads.
         */
        static final ChannelApiService INSTANCE = ApiClient.getGsonRetrofit().newBuilder()
                .baseUrl(UrlConfig.getApiUrlV4())
                .build()
                .create(ChannelApiService.class);
    }
}
