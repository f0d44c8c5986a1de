/*
 * Container that asks AdController for an ad only when the global app info allows it. It then
 * swaps its children for the returned view and tells an optional listener.
 */
package com.zenronix.image.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.core.config.AdController;
import com.google.android.gms.ads.AdSize;
import com.zenronix.image.CustomApplication;
import com.zenronix.image.repository.ApiInfoResponse;

/**
 * Ad slot container. uiType 1 is a native slot, 2 a banner; the view the ad registry answers with
 * replaces the content.
 */
public class AdLinearLayout extends LinearLayout {

    public interface AdStateListener {
        void onAdShown();

        void onAdFailed();
    }

    private AdStateListener listener;

    public AdLinearLayout(Context context) {
        super(context);
    }

    public AdLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAdListener(AdStateListener listener) {
        this.listener = listener;
    }

    /**
     * Loads only when the app info allows ads (show_ad) and this kind of slot (ad_banner for
     * banners, ad_native otherwise); without app info nothing loads.
     */
    public void loadAd(int index, int uiType, AdSize adSize) {
        ApiInfoResponse info = CustomApplication.apiInfo;
        // For example, showAd 1, uiType 2 and adBanner 0 return before any request. A uiType of 1
        // or any other value is checked against adNative.
        if (info == null || info.getShowAd() != 1 || (uiType == 2 ? info.getAdBanner() : info.getAdNative()) != 1) {
            return;
        }
        AdController.loadAd(index, uiType, adSize, msg -> {
            // Only a View payload is shown; an answer whose obj is not a View, such as an
            // InterstitialAd, is ignored.
            if (msg.what == 1 && msg.obj instanceof View) {
                // Earlier content or a previous ad is removed first, so the container holds
                // exactly one child.
                removeAllViews();
                addView((View) msg.obj);
                if (listener != null) {
                    listener.onAdShown();
                }
            } else if (msg.what == -1 && listener != null) {
                listener.onAdFailed();
            }
            return false;
        });
    }
}
