package com.zenronix.image.base;

public class ResponseBean {

    @com.google.gson.a.c(a = "url")
    private String url;
    @com.google.gson.a.c(a = "code")
    private String code;
    @com.google.gson.a.c(a = "message")
    private String message;
    @com.google.gson.a.c(a = "data")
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
