/*
 * Holds an interstitial ad passed in at construction and drops its own reference to it when the ad
 * is closed; nothing else is done with the ad here.
 */
package com.zenronix.image.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdListener2 extends AdListener {
    private InterstitialAd interstitialAd;

    public InterstitialAdListener2(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdClosed() {
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }
}
