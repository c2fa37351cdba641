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

    @Override
    public void onAdFailedToLoad(int i) {
    }

    // Loads the next interstitial once the current one is closed
    @Override
    public void onAdClosed() {
        InterstitialAd ad = this.interstitialAd;
        AdRequest request = new AdRequest.Builder().build();
        ad.loadAd(request);
    }

    @Override
    public void onAdLoaded() {
        Log.wtf(HomeActivity.TAG, "INTERSTITIAL LOADED");
    }
}
