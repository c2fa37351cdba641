/*
 * Routes clicks from HomeActivity's views to the action for a fixed position code that
 * HomeActivity passes when it wires each view. Code 0 opens the profile screen. Code 1 shows the
 * daily interstitial if it is loaded. Codes 2, 3 and 4 show the short, medium or long rewarded
 * video, or reveal that card's progress bar while the video is still loading. The target is cast
 * to HomeActivity on every path, so it must be that activity.
 */
package com.elrato.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.ads.InterstitialAd;
import app.handlers.ViewIds;

import kotlin.jvm.internal.Intrinsics;

/**
 * One instance per clickable view: the header uses 0, the daily card 1, and the short, medium and
 * long cards 2, 3 and 4.
 */
public final class ClickListener implements View.OnClickListener {
    public final int position;
    public final Object target;

    public ClickListener(int position, Object obj) {
        this.position = position;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        if (i == 0) {
            Activity activity = (HomeActivity) this.target;
            activity.startActivity(new Intent(activity, ProfileActivity.class));
            return;
        }
        if (i == 1) {
            // A null interstitial raises an uninitialized-property error naming
            // mInterstitialAdDaily instead of a plain null dereference.
            InterstitialAd ad = ((HomeActivity) this.target).interstitialAd;
            if (ad == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAdDaily");
                throw null;
            }
            // If the interstitial is not loaded yet, the click is dropped with no feedback, unlike
            // the rewarded cards below.
            if (ad.isLoaded()) {
                InterstitialAd loadedAd = ((HomeActivity) this.target).interstitialAd;
                if (loadedAd != null) {
                    loadedAd.show();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mInterstitialAdDaily");
                    throw null;
                }
            }
            return;
        }
        if (i == 2) {
            if (HomeActivity.getShortRewardAd((HomeActivity) this.target).isLoaded()) {
                HomeActivity.getShortRewardAd((HomeActivity) this.target).show();
                return;
            } else {
                ProgressBar progressBar = (ProgressBar) ((HomeActivity) this.target).findCachedView(ViewIds.pbShort);
                progressBar.setVisibility(View.VISIBLE);
                return;
            }
        }
        if (i == 3) {
            if (HomeActivity.getMediumRewardAd((HomeActivity) this.target).isLoaded()) {
                HomeActivity.getMediumRewardAd((HomeActivity) this.target).show();
                return;
            } else {
                ProgressBar progressBar2 = (ProgressBar) ((HomeActivity) this.target).findCachedView(ViewIds.pbMedium);
                progressBar2.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Any code outside 0 to 4 throws a NullPointerException from the bare throw null.
        if (i != 4) {
            throw null;
        }
        if (HomeActivity.getLongRewardAd((HomeActivity) this.target).isLoaded()) {
            HomeActivity.getLongRewardAd((HomeActivity) this.target).show();
        } else {
            ProgressBar progressBar3 = (ProgressBar) ((HomeActivity) this.target).findCachedView(ViewIds.pbLong);
            progressBar3.setVisibility(View.VISIBLE);
        }
    }
}
