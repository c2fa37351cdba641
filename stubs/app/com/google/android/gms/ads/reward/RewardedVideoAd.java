// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd (an ad service is not rebuilt here):
// loads at once and, when shown, plays through and rewards at once.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import mobileads.internal.RewardPayload;
import mobileads.reward.RewardedAdCallbacks;

public class RewardedVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedAdCallbacks listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedAdCallbacks listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (listener != null) {
                listener.onAdOpened();
                listener.onVideoStarted();
                listener.onVideoCompleted();
                listener.onRewarded(new RewardPayload());
                listener.onAdClosed();
            }
        });
    }
}
