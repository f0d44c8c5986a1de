package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's AdError (ad service not rebuilt): the app only
 * receives it in onError, which no stand-in ad reports.
 */
public class AdError {
}
