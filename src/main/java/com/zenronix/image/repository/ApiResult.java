/*
 * Generic reply envelope. wrapResult treats code "0" as success and unwraps data.
 */
package com.zenronix.image.repository;

import com.google.gson.annotations.SerializedName;

public class ApiResult<T> {
    @SerializedName("code")
    public String code;
    @SerializedName("msg")
    public String message;
    @SerializedName("data")
    public T data;
}
