package com.galritor.ads;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galritor.util.JsonUtils;

/**
 * Base for parsed responses. Subclasses override parse to read their own payload.
 */
public class AdResponse {    
    private String type = "";
    private String title = "";
    private String message = "";
    private String data = "";
    private String extra = "";
    private String extraTwo = "";
    
    public String getData() {
        return data;
    }
    
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Scans "data" in order and returns the first entry whose actionId is "20003" or "20005".
     * Returns null if none matches or anything throws. An entry without "actionId" ends the scan.
     */
    public static AdResponse parseResponse(String response) {
        try {
            JSONObject jObj = JsonUtils.parseJson(response);
            JSONArray jArray = jObj.getJSONArray("data");
            for (int i = 0; i < jArray.length(); i++) {
                if (!jArray.isNull(i)) {
                    JSONObject obj = jArray.getJSONObject(i);
                    String actionId = obj.getString("actionId");
                    if (actionId.equals("20003")) {
                        AdConfig adConfig = new AdConfig();
                        adConfig.parse(obj.getString("data"));
                        return adConfig;
                    }
                    if (actionId.equals("20005")) {
                        AdPromoResponse promoResponse = new AdPromoResponse();
                        promoResponse.parse(obj.getString("data"));
                        return promoResponse;
                    }
                }
            }
        } catch (Throwable t) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
        }
        return null;
    }
    
    /**
     * Returns def when the key is absent, JSON null, or not convertible to int. A null jObj also
     * yields def, since the exception is caught.
     */
    protected int optInt(JSONObject jObj, String key, int def) {
        int ret = def;
        try {
            if (jObj.has(key) && !jObj.isNull(key)) {
                ret = jObj.getInt(key);
            }
        } catch (Throwable t) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
        }
        return ret;
    }
    
    /**
     * Same fallback rules as optInt, for strings.
     */
    protected String optString(JSONObject jObj, String key, String def) {
        String ret = def;
        try {
            if (jObj.has(key) && !jObj.isNull(key)) {
                ret = jObj.getString(key);
            }
        } catch (Throwable t) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
        }
        return ret;
    }
    
    protected void parse(String data) {
        // 子类需要覆盖这个函数来进行子类的解析
    }
}
