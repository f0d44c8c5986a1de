/*
 * Holds the title, status code and message of the latest response in static fields, which the
 * setters fill. recordReport then stamps the timestamp. Unless the code equals "200", it appends a
 * ResponseBean to CustomApplication.itemList, with the title as url and the timestamp as data. A
 * null code also counts as a failure.
 */
package com.zenronix.image.utils;

import com.zenronix.image.CustomApplication;
import com.zenronix.image.base.ResponseBean;

public class StatusHolder {

    public static String title;
    public static String statusCode;
    public static String statusMessage;
    public static String timestamp;

    public static void setTitle(String title) {
        StatusHolder.title = title;
    }

    public static void setStatusCode(String statusCode) {
        StatusHolder.statusCode = statusCode;
    }

    public static void setStatusMessage(String statusMessage) {
        StatusHolder.statusMessage = statusMessage;
    }

    public static void recordReport(String timestamp) {
        StatusHolder.timestamp = timestamp;
        if (!"200".equals(statusCode)) {
            ResponseBean responseBean = new ResponseBean();
            responseBean.setUrl(title);
            responseBean.setCode(statusCode);
            responseBean.setMessage(statusMessage);
            responseBean.setData(StatusHolder.timestamp);
            CustomApplication.itemList.add(responseBean);
        }
    }

}
