/*
 * Gson fills the three fields from keys of the same names. All three are strings, so a caller
 * comparing versions must parse versionCode itself.
 */
package com.zenronix.image.repository.model;

import com.google.gson.annotations.SerializedName;

/**
 * The latest app version, as getUpdate answers it.
 */
public class UpdateInfo {

    @SerializedName("versionCode")
    private String versionCode;
    @SerializedName("versionName")
    private String versionName;
    @SerializedName("downloadUrl")
    private String downloadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
