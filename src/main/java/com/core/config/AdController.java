/*
 * Keeps ad slots in a static map keyed by index. The application calls init, then registerConfig
 * for each slot; views later call dispatchAdState to read a slot or loadAd to fetch its ad.
 * Interstitials are built and loaded here. Other types are sized to the screen and passed to
 * NativeAdManager, which answers the same callback. All state is static and shared by every
 * caller, and loadAd reads appContext, so init must run first.
 */
package com.core.config;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.meta.solg.adcache.NativeAdManager;

import java.util.HashMap;

/**
 * Static registry of ad slots by index. Callbacks get a Message: what 1 = ad ready, arg1 = network,
 * arg2 = uiType, obj = the unit id (dispatchAdState) or the loaded ad (loadAd).
 */
public class AdController {
    private static Context appContext;
    /**
     * Only recorded: the application turns it off at start and still loads its registered slots;
     * the app info's show_ad flags decide what is shown.
     */
    private static boolean adsEnabled = true;
    private static final HashMap<Integer, AdConfig> configs = new HashMap<>();

    public static void init(Context context) {
        // Stores the application context, which lives as long as the process, so this static field
        // never holds an Activity.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    /**
     * A later call with the same index replaces the slot.
     */
    public static void registerConfig(int index, String network, String uiType, String adId) {
        AdConfig config = new AdConfig();
        config.network = network;
        config.uiType = uiType;
        // A null id is stored as an empty string, so the message obj and the loaders never get
        // null from here.
        config.adId = adId == null ? "" : adId;
        configs.put(index, config);
    }

    /**
     * Answers at once for a registered slot; an unknown index gets no answer.
     */
    public static void dispatchAdState(int index, Handler.Callback callback) {
        AdConfig config = configs.get(index);
        // A null callback is ignored too, so a caller may pass none without a crash.
        if (config == null || callback == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        // The registered strings become the message ints, e.g. "2" and "2" give arg1 2 and arg2 2;
        // a non-numeric value gives 0.
        message.arg1 = toInt(config.network);
        message.arg2 = toInt(config.uiType);
        message.obj = config.adId;
        callback.handleMessage(message);
    }

    /**
     * Loads the slot by its registered uiType: interstitials ("3") through AdMob, answered once
     * loaded with arg1 2 and the InterstitialAd as obj; every other type goes to NativeAdManager,
     * which loads banners and answers with the AdView. An unknown index loads nothing.
     */
    public static void loadAd(int index, int type, AdSize adSize, Handler.Callback callback) {
        AdConfig config = configs.get(index);
        if (config == null) {
            return;
        }
        // Only the registered uiType string picks the route; the type argument is not read here. A
        // slot registered as "3" loads an interstitial even when type is 2.
        if ("3".equals(config.uiType)) {
            InterstitialAd interstitialAd = new InterstitialAd(appContext);
            interstitialAd.setAdUnitId(config.adId);
            // Only onAdLoaded is overridden, so a failed interstitial load sends no message at
            // all.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.arg1 = 2;
                    message.arg2 = 3;
                    message.obj = interstitialAd;
                    callback.handleMessage(message);
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
            return;
        }
        // The full screen size in pixels is written onto the shared config together with adSize,
        // where NativeAdManager reads it. A later load of the same index overwrites these values.
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        config.adSize = adSize;
        config.width = metrics.widthPixels;
        config.height = metrics.heightPixels;
        NativeAdManager.loadAdByConfig(config, callback);
    }

    // Non-numeric values (e.g. an unexpected network name) count as 0.
    private static int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
