/*
 * Loads interstitial ads from AdMob or Facebook, choosing the network for each ad index through
 * AdController. A request either becomes the single pending ad, or is appended to a FIFO queue
 * that showNextQueuedAd drains. The pending ad is shown by showPendingInterstitial once it has
 * loaded, and its dismissal is reported to the close listener. Every load path first requires
 * showAd == 1 and adInterstitial == 1 in the API configuration. The usual order is
 * preloadInterstitial or showInterstitialAd first, then showNextQueuedAd or
 * showPendingInterstitial later.
 */
package com.zenronix.image.utils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.core.config.AdController;
import com.zenronix.image.CustomApplication;
import com.zenronix.image.repository.ApiInfoResponse;
import com.zenronix.image.ui.InterstitialAdListener2;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdManager {
    /**
     * Created lazily without synchronization, so the first getInstance call should come from a
     * single thread.
     */
    private static InterstitialAdManager instance;
    /**
     * Holds ad objects of either SDK, loaded or still loading; entries are removed from the front.
     */
    private List<Object> adQueue = new ArrayList<>();
    /**
     * Holds only the latest request made with showImmediately set; each new one replaces it, and
     * showing it does not clear it.
     */
    private Object pendingAd;
    private OnCloseListener closeListener;
    /**
     * Copies the apiInfo reference when the singleton is created; if it is null then, every load
     * request here is ignored.
     */
    private ApiInfoResponse apiConfig = CustomApplication.apiInfo;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Only a what == 1 message with arg2 == 3 starts a load; any other message is ignored.
     */
    public void showInterstitialByConfig(int adIndex, boolean showImmediately) {
        if (apiConfig != null && apiConfig.getShowAd() == 1) {
            if (apiConfig.getAdInterstitial() == 1) {
                // arg1: 2 = AdMob, 1 = Facebook; obj carries the ad unit id
                AdController.dispatchAdState(adIndex, msg -> {
                    if (msg.what == 1) {
                        if (msg.arg1 == 2 && msg.arg2 == 3) {
                            loadAdMobInterstitial((String) msg.obj, showImmediately);
                        }
                        if (msg.arg1 == 1 && msg.arg2 == 3) {
                            showFacebookInterstitial((String) msg.obj, showImmediately);
                        }
                    }
                    return false;
                });
            }
        }
    }

    /**
     * No ad is shown here. With showImmediately, the ad becomes pendingAd and its dismissal calls
     * the close listener; otherwise it joins the queue with a listener that ignores every event.
     */
    public void showFacebookInterstitial(String unitId, boolean showImmediately) {
        if (apiConfig != null && apiConfig.getShowAd() == 1) {
            if (apiConfig.getAdInterstitial() == 1) {
                InterstitialAd interstitialAd = new InterstitialAd(CustomApplication.getInstance(), unitId);
                if (showImmediately) {
                    interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            LogUtil.log("showFacebookScreenAd", "onAdLoaded ---->" + this);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            LogUtil.log("showFacebookScreenAd", "onAdClicked");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            LogUtil.log("showFacebookScreenAd", "onLoggingImpression");
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            LogUtil.log("showFacebookScreenAd", "onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            if (closeListener != null) {
                                closeListener.onClose();
                            }
                            LogUtil.log("showFacebookScreenAd", "onInterstitialDismissed");
                        }
                    });
                    interstitialAd.loadAd();
                    // Replaces any earlier pending ad, which this manager can no longer reach.
                    pendingAd = interstitialAd;
                } else {
                    interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                        }
                    });
                    interstitialAd.loadAd();
                    adQueue.add(interstitialAd);
                }
            }
        }
    }

    public void loadAdMobInterstitial(String unitId, boolean showImmediately) {
        if (apiConfig != null && apiConfig.getShowAd() == 1) {
            if (apiConfig.getAdInterstitial() == 1) {
                // Follows the Facebook path: immediate requests become pendingAd and report
                // closing, while other ads get an InterstitialAdListener2 and are queued.
                com.google.android.gms.ads.InterstitialAd admobAd = new com.google.android.gms.ads.InterstitialAd(CustomApplication.getInstance());
                admobAd.setAdUnitId(unitId);
                admobAd.loadAd(new AdRequest.Builder().build());
                if (showImmediately) {
                    admobAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (closeListener != null) {
                                closeListener.onClose();
                            }
                        }
                    });
                    pendingAd = admobAd;
                } else {
                    admobAd.setAdListener(new InterstitialAdListener2(admobAd));
                    adQueue.add(admobAd);
                }

            }
        }
    }

    public void preloadInterstitial(int adIndex) {
        // Skips the work once two or more ads are queued. With zero or one, a call can add two
        // more: one from the configured network and one AdMob ad from AdController.loadAd. So a
        // queue of 1 can reach 3.
        if (adQueue.size() > 1) {
            return;
        }
        showInterstitialByConfig(adIndex, false);
        if (apiConfig != null && apiConfig.getShowAd() == 1) {
            if (apiConfig.getAdInterstitial() == 1) {
                AdController.loadAd(adIndex, 2, null, msg -> {
                    if (msg.what == 1 && msg.arg1 == 2) {
                        // Here obj is the AdMob interstitial itself, not a unit id as in
                        // showInterstitialByConfig.
                        com.google.android.gms.ads.InterstitialAd admobAd = (com.google.android.gms.ads.InterstitialAd) msg.obj;
                        adQueue.add(admobAd);
                    }
                    return false;
                });
            }
        }

    }

    /**
     * Checks only the interstitial flag; showInterstitialByConfig still drops the request unless
     * showAd is 1. The ad appears only when showPendingInterstitial is called.
     */
    public void showInterstitialAd(int adIndex) {
        if (apiConfig != null) {
            if (apiConfig.getAdInterstitial() == 1) {
                showInterstitialByConfig(adIndex, true);
            }
        }
    }

    public void showNextQueuedAd() {
        if (!adQueue.isEmpty()) {
            // Removes the oldest entry and calls show on it, whether or not it has finished
            // loading; an empty queue does nothing.
            Object nextAd = adQueue.remove(0);
            if (nextAd instanceof com.google.android.gms.ads.InterstitialAd) {
                ((com.google.android.gms.ads.InterstitialAd) nextAd).show();
            } else if (nextAd instanceof InterstitialAd) {
                ((InterstitialAd) nextAd).show();
            }
        }
    }

    public boolean showPendingInterstitial() {
        // Returns true after showing a loaded pending ad. It returns false when no ad is pending
        // or the ad is still loading, so the caller can retry.
        if (pendingAd != null && (pendingAd instanceof com.google.android.gms.ads.InterstitialAd)) {
            com.google.android.gms.ads.InterstitialAd admobAd = (com.google.android.gms.ads.InterstitialAd) pendingAd;
            if (admobAd.isLoaded()) {
                admobAd.show();
                return true;
            }
        } else if (pendingAd != null && (pendingAd instanceof InterstitialAd)) {
            InterstitialAd fbAd = (InterstitialAd) pendingAd;
            if (fbAd.isAdLoaded()) {
                fbAd.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps a single listener, replaced on each call; only ads loaded in immediate mode call it
     * when dismissed.
     */
    public void setOnCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
