/*
 * Parses each reply by reading the whole body as text, trying to decrypt it, logging the result
 * and converting it to the target type.
 */
package com.zenronix.image.repository;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.MalformedJsonException;
import com.zenronix.image.utils.LogUtil;
import com.zenronix.image.utils.UrlDecoding;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }


    public T parseBody(ResponseBody value) throws IOException {
        // string() loads the full body into memory and can be read only once.
        String jsonStr = value.string();
        String decodeStr = UrlDecoding.decrypt(jsonStr, "AES_KEY_16_BYTES");
        // A null result from decrypt means the body is used unchanged as plain JSON.
        if (decodeStr != null) {
            // 解密成功
            jsonStr = decodeStr;
        }
        LogUtil.log("convert",jsonStr);

        try {
            return adapter.fromJson(jsonStr);
        } catch (MalformedJsonException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, so the body is closed even when parsing fails.
            value.close();
        }
    }
}
