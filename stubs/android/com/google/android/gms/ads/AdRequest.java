/*
 * The Builder takes no settings here.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdRequest (ad service not rebuilt): carries nothing, as no ad is fetched.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
