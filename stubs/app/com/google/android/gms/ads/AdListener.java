// Stand-in for the Google Mobile Ads SDK's AdListener (an ad service is not rebuilt here):
// ad lifecycle callbacks, all no-ops unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
