package com.galritor.ads;

import java.util.ArrayList;

import com.galritor.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration for action "20003". Keys the payload omits leave their field at its default, and
 * the list fields are never null after construction.
 */
public class AdConfig extends AdResponse {
    
    private int status = 0;
    private ArrayList<AdItem> adItems = null;
    private int loadDays = 0;
    public ArrayList<Integer> adTypes = null;
    public ArrayList<Integer> blacks = null;
    
    private int debug = 0;
    private String country = "";


    public AdConfig() {
        loadDays = 0;
        adItems = new ArrayList<AdItem>();
        blacks = new ArrayList<Integer>();
        adTypes = new ArrayList<Integer>();

        // Uses the same action id that parseResponse routes to this class.
        setData("20003");
    }

    @Override
    public void parse(String data) {
        // The lists are appended to and never cleared, so parsing twice into one instance piles up
        // entries. A JSONException stops the parse but keeps the fields already read.
        try {
            JSONObject jObj = JsonUtils.parseJson(data);
            // 状态
            status = optInt(jObj, "status", 0);

            // 是否是调试状态
            debug = optInt(jObj, "isDebug", 0);
            // 国家
            country = optString(jObj, "country", "");

            // The JSON keys below, including "wight", "statue" and "balcks", must match the
            // payload spelling exactly, or the default is used.
            loadDays = optInt(jObj, "loadDays", 0);

            // Each non-null entry becomes one AdItem. An entry that is not an object is dropped
            // without logging.
            if (jObj.has("adlists")) {
                JSONArray jArray = jObj.getJSONArray("adlists");
                for (int index = 0; index < jArray.length(); index++) {
                    if (!jArray.isNull(index)) {
                        try {
                            JSONObject adObj = jArray.getJSONObject(index);
                            AdItem adItem = new AdItem();
                            // If a read in this block throws, for example a missing "id" or
                            // "posInd", the item is still added with only the fields set before
                            // the failure.
                            try {
                                // 广告Id
                                adItem.setId(adObj.getInt("id"));
                                // 权重
                                adItem.setWeight(optInt(adObj, "wight", 0));
                                // 优先级
                                adItem.setPriority(optString(adObj, "priority", "5"));
                                // 广告包
                                adItem.setPkgName(optString(adObj, "pkgName", ""));
                                // 展示最大值
                                adItem.setShowMax(optInt(adObj, "showMax", 20));
                                // 广告版本
                                adItem.setVer(optInt(adObj, "ver", 0));
                                // 广告状态
                                adItem.setStatus(optInt(adObj, "statue", 0));

                                // 显示项目
                                if (adObj.has("item")) {
                                    // "posInd" is required once "item" is present. Without it, no
                                    // slots are built, but the item is kept.
                                    JSONObject itemObj = adObj.getJSONObject("item");
                                    // 广告位数组
                                    JSONArray posArray = itemObj.getJSONArray("posInd");
                                    for (int i = 0; i < posArray.length(); i++) {
                                        if (!posArray.isNull(i)) {
                                            // A failing slot is skipped without logging and the
                                            // remaining positions are still read. The slot fails
                                            // on a non-integer position, or on a missing "tp",
                                            // "uiTp" or "para" in the 1xx or 2xx ranges.
                                            try {
                                                AdSlot adSlot = new AdSlot();
                                                adSlot.setAdId(adObj.getString("id"));
                                                
                                                // 广告版本
                                                adSlot.setVer(optInt(adObj, "ver", 0));
                                                // 广告包
                                                adSlot.setPkgName(optString(adObj, "pkgName", ""));
                                                // 权重
                                                adSlot.weight = optInt(adObj, "wight", 0);
                                                // 设置类型
                                                // 100~199 与 200~299 两段分别对应两类广告位，减去基数得到下标
                                                int index2 = posArray.getInt(i);
                                                // Example: 105 gives an activity action with index
                                                // 5, and 203 gives a service action with index 3. A
                                                // position outside both ranges still adds a slot,
                                                // with no action and no type.
                                                if (index2 >= 100 && index2 <= 199) {
                                                    index2 -= 100;
                                                    ActivityAction appAction = new ActivityAction();
                                                    appAction.index = index2;
                                                    appAction.tp = itemObj.getString("tp");
                                                    appAction.uiTp = itemObj.getString("uiTp");
                                                    appAction.para = itemObj.getString("para");
                                                    adSlot.setActivityAction(appAction);
                                                    adSlot.setType("1");
                                                } else if (index2 >= 200 && index2 <= 299) {
                                                    index2 -= 200;
                                                    ServiceAction serverAction = new ServiceAction();
                                                    serverAction.index = index2;
                                                    serverAction.tp = itemObj.getString("tp");
                                                    serverAction.uiTp = itemObj.getString("uiTp");
                                                    serverAction.para = itemObj.getString("para");
                                                    adSlot.setServiceAction(serverAction);
                                                    adSlot.setType("2");
                                                }

                                                adItem.adSlots.add(adSlot);
                                            } catch (Throwable t) {
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable t) {
                                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
                            }

                            adItems.add(adItem);
                        } catch (Throwable t) {
                        }
                    }
                }
            }

            // Null or non-integer entries are skipped, and duplicates are kept.
            if (jObj.has("adType")) {
                JSONArray jArray = jObj.getJSONArray("adType");
                for (int index = 0; index < jArray.length(); index++) {
                    if (!jArray.isNull(index)) {
                        try {
                            int type = jArray.getInt(index);
                            adTypes.add(type);
                        } catch (Throwable t) {
                        }
                    }
                }
            }

            if (jObj.has("balcks")) {
                JSONArray jArray = jObj.getJSONArray("balcks");
                for (int index = 0; index < jArray.length(); index++) {
                    if (!jArray.isNull(index)) {
                        try {
                            int pkg = jArray.getInt(index);
                            blacks.add(pkg);
                        } catch (Throwable t) {
                        }
                    }
                }
            }

        } catch (JSONException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the internal list itself, so changes by callers show up in this config.
     */
    public ArrayList<AdItem> getAdItems() {
        return adItems;
    }
}
