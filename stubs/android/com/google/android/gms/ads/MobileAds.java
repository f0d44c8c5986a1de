package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's MobileAds (ad service not rebuilt): there is no ad network to set up,
 * so initialize has nothing to do.
 */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
