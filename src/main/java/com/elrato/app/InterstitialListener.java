package com.elrato.app;

import android.util.Log;

import e.c.b.a.a.b;
import e.c.b.a.a.d_2;
import e.c.b.a.a.h_2;

public final class InterstitialListener extends b {
    public final h_2 interstitialAd;

    public InterstitialListener(h_2 interstitialAd) {
        super();
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void a(int i) {
    }

    // Loads the next interstitial once the current one is closed
    @Override
    public void a() {
        h_2 ad = this.interstitialAd;
        d_2 request = new d_2.a().a();
        ad.a.a(request.a);
    }

    @Override
    public void d() {
        Log.wtf(HomeActivity.TAG, "INTERSTITIAL LOADED");
    }
}
