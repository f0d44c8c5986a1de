/*
 * Gson-mapped reply envelope with a url, code, message and data, all kept as strings. It exposes
 * only setters, so no code shown here reads the values back, and data holds its payload only as
 * text.
 */
package com.zenronix.image.base;

public class ResponseBean {

    @com.google.gson.annotations.SerializedName("url")
    private String url;
    @com.google.gson.annotations.SerializedName("code")
    private String code;
    @com.google.gson.annotations.SerializedName("message")
    private String message;
    @com.google.gson.annotations.SerializedName("data")
    private String data;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(String data) {
        this.data = data;
    }
}
