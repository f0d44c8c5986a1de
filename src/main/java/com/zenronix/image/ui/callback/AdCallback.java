/*
 * Lets an ad source report that an ad loaded or was skipped.
 */
package com.zenronix.image.ui.callback;

public interface AdCallback {
    void onAdLoaded();
    void onAdSkipped();

}
