/*
 * Sets up process-wide state when the app starts: it subscribes to a push-message topic, starts
 * the ad libraries, registers ad slot configurations and reads the stored user id. The static
 * fields form shared state that MainActivity reads and writes, such as apiInfo, userId, baseUrl
 * and channelId. They live only as long as the process, so MainActivity copies them into its saved
 * instance state and restores them from it. AdController.init runs before initAds, so every
 * registerConfig call comes after the controller is set up.
 */
package com.zenronix.image;

import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.core.config.AdController;
import com.zenronix.image.base.ResponseBean;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.utils.AppInitializer;
import com.zenronix.image.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CustomApplication extends MultiDexApplication {
    /**
     * Passed to MainActivity.logItems just before the app exits.
     */
    public static List<ResponseBean> itemList = new ArrayList<>();
    public static List<String> stringList = new ArrayList<>();
    public static List<String> keyList = new ArrayList<>();
    /**
     * Starts at -1 until setSelectedIndex is called.
     */
    public static int selectedIndex = -1;
    /**
     * channelId starts as "five" but is overwritten when MainActivity restores its saved state,
     * and becomes null if the saved bundle lacks "channel_id"; baseUrl is set only by that
     * restore.
     */
    public static String userId, pendingUserId, sdkVersion, deviceModel, baseUrl, channelId = "five", version = "1.0.5";
    private static CustomApplication instance;
    private static SharedPreferences prefs;
    public static ApiInfoResponse apiInfo;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // 订阅主题后推送生效
        FirebaseMessaging.getInstance().subscribeToTopic("news").addOnCompleteListener(task -> {
            Log.d("fcm", task.isSuccessful() ? "msg_subscribed" : "msg_subscribe_failed");
            // getToken may return null; String.valueOf then logs the text "null" instead of
            // throwing.
            Log.e("fcm_token", String.valueOf(FirebaseInstanceId.getInstance().getToken()));
        });

        AdController.init(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Ads are switched off before any slot is registered in initAds.
        AdController.setAdsEnabled(false);

        initAds();

        AppInitializer.init(this);

        LogUtil.log("myLog---> CustomApplication", "onCreate");

        // This is the same "database" file MainActivity opens. userId is "" when "userID" was never
        // stored.
        prefs = getSharedPreferences("database", MODE_PRIVATE);
        userId = prefs.getString("userID", "");
    }

    /**
     * Slots 1 and 3–10 get the native type resource, 11 and 13–18 get "2"/"2", and 19–24 get
     * "2"/"3"; MainActivity preloads slot 20 and shows slot 19. Slots 2 and 12 are not registered
     * up front.
     */
    private void initAds() {
        AdController.registerConfig(1, getString(R.string.native_type), "1", getString(R.string.id1));
        AdController.registerConfig(3, getString(R.string.native_type), "1", getString(R.string.id3));
        AdController.registerConfig(4, getString(R.string.native_type), "1", getString(R.string.id4));
        AdController.registerConfig(5, getString(R.string.native_type), "1", getString(R.string.id5));
        AdController.registerConfig(6, getString(R.string.native_type), "1", getString(R.string.id6));
        AdController.registerConfig(7, getString(R.string.native_type), "1", getString(R.string.id7));
        AdController.registerConfig(8, getString(R.string.native_type), "1", getString(R.string.id8));
        AdController.registerConfig(9, getString(R.string.native_type), "1", getString(R.string.id9));
        AdController.registerConfig(10, getString(R.string.native_type), "1", getString(R.string.id10));
        AdController.registerConfig(11, "2", "2", getString(R.string.id11));
        AdController.registerConfig(13, "2", "2", getString(R.string.id13));
        AdController.registerConfig(14, "2", "2", getString(R.string.id14));
        AdController.registerConfig(15, "2", "2", getString(R.string.id15));
        AdController.registerConfig(16, "2", "2", getString(R.string.id16));
        AdController.registerConfig(17, "2", "2", getString(R.string.id17));
        AdController.registerConfig(18, "2", "2", getString(R.string.id18));
        AdController.registerConfig(19, "2", "3", getString(R.string.id19));
        AdController.registerConfig(20, "2", "3", getString(R.string.id20));
        AdController.registerConfig(21, "2", "3", getString(R.string.id21));
        AdController.registerConfig(22, "2", "3", getString(R.string.id22));
        AdController.registerConfig(23, "2", "3", getString(R.string.id23));
        AdController.registerConfig(24, "2", "3", getString(R.string.id24));

        // One of slots 11, 13–18 is passed to dispatchAdState; slot 2 is registered only when the
        // callback delivers what == 1, using msg.obj as its id.
        AdController.dispatchAdState(randomBetween(11, 18), msg -> {
            if (msg.what == 1) {
                AdController.registerConfig(2, "2", "2", msg.obj.toString());
            }

            return false;
        });
    }

    // Random value in [small, big]; 12 has no registered ad, so it is skipped
    public static int randomBetween(int small, int big) {
        // nextInt(big - small + 1) yields 0..big-small, so for (11, 18) nextInt(8) gives 0..7 and
        // adding 11 gives 11..18. If small > big + 1 the bound is not positive and nextInt throws
        // IllegalArgumentException.
        int result = new Random().nextInt(big - small + 1) + small;
        // Folding 12 into 13 makes 13 twice as likely as the others: 2 of 8 outcomes for (11, 18).
        if (result == 12) {
            result += 1;
        }

        return result;
    }

    /**
     * Null until onCreate has run.
     */
    public static CustomApplication getInstance() {
        return instance;
    }

    public static void setUserId(String userId) {
        CustomApplication.userId = userId;
    }

    public static String getUserID() {
        return userId;
    }

    public static void setPendingUserId(String pendingUserId) {
        CustomApplication.pendingUserId = pendingUserId;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static void setSelectedIndex(int selectedIndex) {
        CustomApplication.selectedIndex = selectedIndex;
    }

    public static void setDeviceModel(String deviceModel) {
        CustomApplication.deviceModel = deviceModel;
    }

    public static void setSdkVersion(String sdkVersion) {
        CustomApplication.sdkVersion = sdkVersion;
    }

    /**
     * These instance getters only return the static fields, so every caller sees the same values.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public ApiInfoResponse getApiInfo() {
        return apiInfo;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getVersion() {
        return version;
    }

}
