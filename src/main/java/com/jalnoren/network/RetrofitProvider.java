/*
 * Lazily creates and caches two ApiService proxies, one built from ApiClient's Gson Retrofit and
 * one from its scalars Retrofit. Both use double-checked locking on the class object.
 */
package com.jalnoren.network;

import com.jalnoren.download.ApiClient;

//懒加载的ApiService单例
public class RetrofitProvider {

    private static ApiService mainService;
    private static ApiService altService;

    public static ApiService getMainService() {
        if (mainService == null) {
            synchronized (RetrofitProvider.class) {
                if (mainService == null) {
                    // The proxy is built once, and later calls return the same instance.
                    mainService = ApiClient.getGsonRetrofit().create(ApiService.class);
                }
            }
        }
        return mainService;
    }

    public static ApiService getAltService() {
        if (altService == null) {
            synchronized (RetrofitProvider.class) {
                if (altService == null) {
                    // Uses the same lock as getMainService, so the two can't be created at the
                    // same time.
                    altService = ApiClient.getScalarsRetrofit().create(ApiService.class);
                }
            }
        }
        return altService;
    }
}
