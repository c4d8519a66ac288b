/*
 * Lazily builds two Retrofit implementations of the same form-post interface. The secondary one
 * uses ApiClient's scalars Retrofit and the primary one uses its Gson Retrofit. Each getter uses
 * double-checked locking on the class so the proxy is created once.
 */
package com.jalnoren.plugin.googlead.api;

import com.jalnoren.download.ApiClient;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public class GoogleAdServices {

    private static DataPostApi secondaryService;
    /**
     * Public, so other code may read or replace it directly; getPrimaryService only creates it
     * while it is still null.
     */
    public static DataPostApi primaryService;

    /**
     * Get Secondary Service
     */
    public static DataPostApi getSecondaryService() {
        // The null check is repeated inside the lock so that two threads racing past the first
        // check do not both create a proxy.
        if (secondaryService == null) {
            synchronized (GoogleAdServices.class) {
                if (secondaryService == null) {
                    secondaryService = ApiClient.getScalarsRetrofit().create(DataPostApi.class);
                }
            }
        }
        return secondaryService;
    }

    /**
     * Get Primary Service
     */
    public static DataPostApi getPrimaryService() {
        if (primaryService == null) {
            synchronized (GoogleAdServices.class) {
                if (primaryService == null) {
                    primaryService = ApiClient.getGsonRetrofit().create(DataPostApi.class);
                }
            }
        }
        return primaryService;
    }

    public interface DataPostApi {
        /**
         * 表单post值上传数据
         *
         * @param url    请求地址
         * @param data   表单字段data
         * @param token  表单字段token
         * @param aeskey 表单字段aeskey
         */
        @FormUrlEncoded
        @POST()
        Call<String> postForm(@Url String url, @Field("data") String data, @Field("token") String token, @Field("aeskey") String aeskey);
    }

}
