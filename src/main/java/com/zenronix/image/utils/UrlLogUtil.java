package com.zenronix.image.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Passes every request on unchanged; above NONE it logs the request line and the answer's code.
 */
public class UrlLogUtil implements Interceptor {

    public enum Level {NONE, BASIC}

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (level != Level.NONE) {
            LogUtil.log("url", request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
