/*
 * Adds to the interstitial interaction listener one callback that receives an error and an error
 * builder.
 */
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public interface InterstitialAdErrorListener extends InterstitialAd.InterstitialAdInteractionListener {
    void onAdError(MimoAdError mimoAdError, ErrorBuilder errorBuilder);
}
