/*
 * The real one inherits four events from AdListener.
 */
package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's InterstitialAdListener (ad service not rebuilt): the
 * events the app implements.
 */
public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
