/*
 * Holds the query parameters every API request sends, seeded with the current user id and the
 * app's channel id.
 */
package com.zenronix.image.net;

import com.zenronix.image.CustomApplication;

import java.util.HashMap;

public abstract class BaseRequest {

    protected CustomApplication app = CustomApplication.getInstance();

    protected HashMap<String, String> params = new HashMap<>();

    public BaseRequest() {
        params.put("userId", CustomApplication.userId);
        params.put("channelNum", app.getChannelId());
        // Called after both defaults are put, so subclasses can add or override entries. It runs
        // before a subclass's own field initializers.
        onInit();
    }

    protected void onInit() {
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void setUserAndChannel(String userId, String channelNum) {
        params = new HashMap<>();
        params.put("userId", userId);
        params.put("channelNum", channelNum);
    }
}
