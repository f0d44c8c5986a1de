/*
 * Retrofit interface for the config host built by ApiServiceProvider.getApiPhp. It covers the
 * startup configuration query, the update check and the log upload. Every call returns an RxJava
 * Observable and takes a header map that is sent with that request only.
 */
package com.zenronix.image.repository;

import com.zenronix.image.base.ResponseBean;
import com.zenronix.image.repository.model.UpdateInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiPhp {
    /**
     * Replies decode straight into ApiInfoResponse rather than ApiResult. Retrofit leaves a null
     * query argument out of the URL.
     */
    @GET("index.php/Home/Index/getApi")
    Observable<ApiInfoResponse> getApi(@Query("appid") String appKey, @Query("version") String versionNumber, @Query("imsi") String imsi,
                              @Query("utm_source") String utmSource, @Query("utm_mediu") String utmMedium, @Query("language") String language,
                              @HeaderMap HashMap<String, String> headers);

    /**
     * 检测新版本
     */
    @GET("index.php/admin/Index/getUpdate")
    Observable<ApiResult<UpdateInfo>> checkUpdate(@Query("ch_number") String channelNumber, @Query("version") String versionNumber,
                                         @HeaderMap HashMap<String, String> headers);

    /**
     * 上传日志
     */
    @POST("index.php/admin/Index/appData")
    Observable<ApiResult<String>> upLoadLog(@Body List<ResponseBean> requestBeans,
                                   @HeaderMap HashMap<String, String> headers);


}
