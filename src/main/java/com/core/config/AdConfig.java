/*
 * Plain holder for one ad slot. AdController.registerConfig fills the first three fields, and
 * AdController.loadAd fills the size fields for loads that are not interstitials.
 */
package com.core.config;

import com.google.android.gms.ads.AdSize;

/**
 * One registered ad slot. network: 2 = AdMob, 1 = Facebook; uiType: 1 = native, 2 = banner,
 * 3 = interstitial. adSize, width and height (px) are set per load.
 */
public class AdConfig {
    public String network = "";
    public String uiType = "";
    public String adId = "";
    public AdSize adSize;
    public int width;
    public int height;
}
