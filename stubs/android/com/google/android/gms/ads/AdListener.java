package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdListener (ad service not rebuilt): the events the app overrides.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
