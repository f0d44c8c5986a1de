package com.galritor.util;

import org.json.JSONObject;

public class JsonUtils {
    /**
     * Returns null instead of throwing on malformed or null input, so callers must check the
     * result.
     */
    public static JSONObject parseJson(String jsonString) {
        JSONObject ret = null;
        try {
            ret = new JSONObject(jsonString);
        } catch (Throwable t) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
        }
        return ret;
    }
    
    public static String toJsonString(JSONObject obj) {
        return obj.toString();
    }
}
