/*
 * Builds Retrofit clients with fixed timeouts, the custom Gson converter and RxJava2 calls on the
 * io scheduler. It also offers wrappers that turn decoded replies into Observable sources. They
 * return ObservableSource so they fit a flatMap after an API call. A null reply, which means
 * parsing failed, becomes a ServerException, and so does any non-success code.
 */
package com.zenronix.image.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class RetrofitHelper {
    private static HttpLoggingInterceptor logInterceptor;

    @NonNull
    public static Retrofit createRetrofit(String baseUrl) {
        logInterceptor = new HttpLoggingInterceptor();
        // Level NONE makes the interceptor log nothing.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp retries failed connections. Connecting waits up to 15 seconds, and each read or
        // write up to 30.
        builder.addInterceptor(logInterceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // Retrofit rejects a base URL whose path does not end in a slash. Here .../api becomes
        // .../api/, while .../api/ is left as it is.
        if (baseUrl != null) {
            if (baseUrl.lastIndexOf("/") != baseUrl.length() - 1) {
                baseUrl += "/";
            }
        } else {
            // A null base URL falls back to the fixed default host.
            baseUrl = "https://default-service.example/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.createDefault())
                .client(client)
                .build();
    }

    public static ObservableSource<ApiInfoResponse> wrapApiInfo(Context ctx, ApiInfoResponse data) {
        return Observable.create(emitter -> {
            if (data == null) {
                emitter.onError(new ServerException("json数据转换失败"));
                emitter.onComplete();
                return;
            }
            // Success for this reply is the int code 0. Otherwise msg becomes the error text.
            if (data.code == 0) {
                emitter.onNext(data);
                emitter.onComplete();
            } else {
                emitter.onError(new ServerException(data.getMsg()));
                emitter.onComplete();
            }

        });
    }

    public static <T> ObservableSource<T> wrapResult(Context ctx, ApiResult<T> data) {
        return Observable.create(emitter -> {
            if (data == null) {
                emitter.onError(new ServerException("json数据转换失败"));
                emitter.onComplete();
                return;
            }
            // Here code is a String, so only the exact text "0" counts as success. Both "00" and a
            // missing code become errors carrying message.
            if ("0".equals(data.code)) {
                emitter.onNext(data.data);
                emitter.onComplete();
            } else {
                emitter.onError(new ServerException(data.message));
                emitter.onComplete();
            }

        });
    }

    public static ObservableSource<ResponseBody> wrapBody(Context ctx, ResponseBody data) {
        return Observable.create(emitter -> {
            if (data == null) {
                emitter.onError(new ServerException("json数据转换失败"));
                emitter.onComplete();
                return;
            }
            // Only checks for null. The body is passed on unread, and its consumer must close it.
            emitter.onNext(data);
            emitter.onComplete();
        });
    }
}
