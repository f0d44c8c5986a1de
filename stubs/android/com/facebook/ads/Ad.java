package com.facebook.ads;

/**
 * Stand-in for Facebook Audience Network's Ad (ad service not rebuilt): what listeners are told
 * about.
 */
public interface Ad {
}
