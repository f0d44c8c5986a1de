/*
 * Lazily builds and caches one Retrofit client per host and one service proxy per interface. After
 * the first call, the whole app shares the same instances.
 */
package com.zenronix.image.repository;

import com.zenronix.image.CustomApplication;

import retrofit2.Retrofit;

/**
 * service提供者
 */
public class ApiServiceProvider {

    private static ApiServer apiServer;
    private static ApiPhp apiPhp;
    private static Retrofit retrofit;
    private static Retrofit phpRetrofit;

    private static <T> T createService(Class<T> serviceClass) {
        if (retrofit == null) {
            // The base URL is read from the application only on the first call. A later change is
            // not picked up, because the client is cached.
            retrofit = RetrofitHelper.createRetrofit(CustomApplication.getInstance().getBaseUrl());
        }
        return retrofit.create(serviceClass);
    }

    private static <T> T createPhpService(Class<T> serviceClass) {
        if (phpRetrofit == null) {
            // The "config.url" setting points the config service at another host (this machine in runs and tests).
            phpRetrofit = RetrofitHelper.createRetrofit(System.getProperty("config.url", "https://config-service.example/"));
        }
        return phpRetrofit.create(serviceClass);
    }

    public static ApiServer getApiServer() {
        if (apiServer == null) {
            apiServer = createService(ApiServer.class);
        }
        return apiServer;
    }

    public static ApiPhp getApiPhp() {
        if (apiPhp == null) {
            apiPhp = createPhpService(ApiPhp.class);
        }
        return apiPhp;
    }
}
