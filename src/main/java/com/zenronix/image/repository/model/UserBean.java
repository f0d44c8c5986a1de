/*
 * Gson sets both fields from the JSON keys, with no setters. A missing id reads as 0 and a missing
 * nickname as null.
 */
package com.zenronix.image.repository.model;

import com.google.gson.annotations.SerializedName;

/**
 * The user of this device, as v1/user/devnum and v1/user/getUserInfo answer it.
 */
public class UserBean {

    @SerializedName("id")
    private int id;
    @SerializedName("nickname")
    private String nickname;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
