package com.youth.banner.listener;

/**
 * Stand-in for the youth Banner library's OnBannerListener (not served here): told which page
 * was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
