/*
 * Gson-read holder; url stays null when the answer has no such key.
 */
package com.zenronix.image.repository.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of v1/essence/getEssence: the address of the picks web page.
 */
public class UrlBean {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
