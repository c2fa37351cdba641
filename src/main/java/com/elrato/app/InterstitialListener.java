/*
 * Ad listener that keeps one interstitial ready to show. Each time the ad is closed it requests a
 * new one, so a later daily-video click can find a loaded ad.
 */
package com.elrato.app;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public final class InterstitialListener extends AdListener {
    public final InterstitialAd interstitialAd;

    public InterstitialListener(InterstitialAd interstitialAd) {
        super();
        this.interstitialAd = interstitialAd;
    }

    /**
     * A failed load is ignored, so the interstitial stays unloaded until something else requests
     * it.
     */
    @Override
    public void onAdFailedToLoad(int i) {
    }

    // Loads the next interstitial once the current one is closed
    @Override
    public void onAdClosed() {
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded() {
        Log.wtf(HomeActivity.TAG, "INTERSTITIAL LOADED");
    }
}
