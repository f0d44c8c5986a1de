/*
 * Loads AdMob banner views on request and keeps a map of ad configurations keyed by index. A
 * lazily created singleton reads the AdMob app id from the manifest and initializes the SDK once.
 * All fields are static, so the banner size and the cache are shared by every caller.
 * loadAdByConfig picks the banner size, then hands a unit id to loadBannerAd, which creates an
 * AdView and reports its events to the caller's Handler.Callback as Message objects. The cache
 * methods work apart from loading.
 */
package com.meta.solg.adcache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.core.config.AdConfig;
import com.core.config.AdController;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

public class NativeAdManager {
    private static Context context;
    private static NativeAdManager instance;
    /**
     * Keyed by ad index; a later cacheAd call with the same index replaces the earlier
     * configuration.
     */
    private static HashMap<Integer, AdConfig> adCache = new HashMap<>();
    private static String adUnitId;
    private static String adMobAppId;
    private static AdSize adSize;

    /**
     * AdController must already have an app context before the first getInstance call. A failure
     * while reading the id or initializing the SDK is only printed, so the instance is still
     * created.
     */
    private NativeAdManager() {
        context = AdController.getAppContext();
        try {
            readAppIdFromManifest();
            MobileAds.initialize(context, adMobAppId);
        } catch (Throwable e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public static synchronized NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    @SuppressLint("NewApi")
    public static void loadAdByConfig(AdConfig adConfig, Handler.Callback adCallback) {
        // The size goes into a static field that loadBannerAd reads, so it must be set before the
        // load; calling loadBannerAd directly reuses whatever size was set last.
        if (adConfig.adSize != null) {
            adSize = adConfig.adSize;
        } else {
            // Without an explicit size, the configured dimensions are divided by three with
            // integer division, e.g. 960 x 150 becomes 320 x 50.
            adSize = new AdSize(adConfig.width / 3, adConfig.height / 3);
        }
        // Only UI type "2" leads to a load; an empty adId falls back to the adUnitId field.
        if (adConfig.uiType.equals("2")) {
            getInstance().loadBannerAd(adConfig.adId.length() > 0 ? adConfig.adId : adUnitId, adCallback);
        }
    }

    public void loadBannerAd(String unitId, Handler.Callback adCallback) {
        // A null or empty id returns here without calling the callback, so the caller gets no
        // message at all.
        if (unitId == null || unitId.length() <= 0) {
            Log.d("showNativeByCallBack:", "null");
            return;
        }
        try {
            AdView mAdView = new AdView(context);
            mAdView.setAdUnitId(unitId);
            mAdView.setAdSize(adSize);

            // what: 1 = loaded, 3 = closed, -1 = load failed; arg1 = 2 (AdMob), arg2 = 2 (banner)
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {
                        Message message = new Message();
                        message.what = 3;
                        message.arg1 = 2;
                        message.arg2 = 2;
                        adCallback.handleMessage(message);
                    } catch (Throwable e) {
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // The failure code is ignored; any throwable from building or delivering the
                    // message is swallowed here and in the other handlers.
                    try {
                        Message message = new Message();
                        message.what = -1;
                        message.arg1 = 2;
                        message.arg2 = 2;
                        adCallback.handleMessage(message);
                    } catch (Throwable e) {
                    }
                }

                // Leaving the application is reported with the same codes as a close, so the
                // receiver cannot tell the two apart.
                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (adCallback != null) {
                        try {
                            Message message = new Message();
                            message.what = 3;
                            message.arg1 = 2;
                            message.arg2 = 2;
                            adCallback.handleMessage(message);
                        } catch (Throwable e) {
                        }
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The load message is sent only once the view has stopped loading; obj carries
                    // the AdView itself so the receiver can place it in a layout.
                    if (adCallback != null && !mAdView.isLoading()) {
                        try {
                            Message message = new Message();
                            message.what = 1;
                            message.arg1 = 2;
                            message.arg2 = 2;
                            message.obj = mAdView;
                            adCallback.handleMessage(message);
                        } catch (Throwable e) {
                        }
                    }
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Throwable throwable) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
        }
    }

    public void readAppIdFromManifest() {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // If the application has no meta-data bundle, the exception is printed and adMobAppId
            // keeps its previous value; a missing key leaves it null.
            adMobAppId = applicationInfo.metaData.getString("GL_ADMOB_APPID");
        } catch (Throwable e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    public void cacheAd(int adIndex, AdConfig adConfig) {
        try {
            adCache.put(adIndex, adConfig);
        } catch (Throwable e) {
        }
    }

    public boolean hasCachedAd(int adIndex) {
        try {
            // A stored null configuration counts as absent.
            return adCache.get(adIndex) != null;
        } catch (Throwable e) {
        }
        return true;
    }

    public String getCachedAdUnitId(int adIndex) {
        try {
            AdConfig adConfig = adCache.get(adIndex);
            if (adConfig != null) {
                return adConfig.adId;
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public String getCachedAdType(int adIndex) {
        try {
            AdConfig adConfig = adCache.get(adIndex);
            if (adConfig != null) {
                return adConfig.uiType;
            }
        } catch (Throwable e) {
        }
        // Defaults to type "1" when nothing is cached for the index, a type that loadAdByConfig
        // does not load.
        return "1";
    }
}
