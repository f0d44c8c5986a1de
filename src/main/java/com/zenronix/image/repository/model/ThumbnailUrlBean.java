/*
 * Gson fills url through the annotation. There is no setter, and url stays null when the key is
 * absent.
 */
package com.zenronix.image.repository.model;

import com.google.gson.annotations.SerializedName;

/**
 * One head picture of v1/headPicture/list. The address ends in the head's number, e.g. "3.png".
 */
public class ThumbnailUrlBean {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
