/*
 * Both values stay the strings Gson reads, so callers parse or compare them themselves. A missing
 * key leaves null.
 */
package com.zenronix.image.repository.model;

import com.google.gson.annotations.SerializedName;

/**
 * VIP state of the user (v1/vip/isVip). remainingTime is in days; "200" means no paid status.
 */
public class VipStatusBean {

    @SerializedName("isSuperVip")
    private String isSuperVip;
    @SerializedName("remainingTime")
    private String remainingTime;

    public String getIsSuperVip() {
        return isSuperVip;
    }

    public String getRemainingTime() {
        return remainingTime;
    }
}
