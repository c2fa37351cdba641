/*
 * Drives the short rewarded ad slot. The progress bar shows whenever no short ad is ready, and
 * onAdLoaded hides it. Failures and closes both trigger another load right away. A granted reward
 * sends a "short" watch for the activity's user.
 */
package app.handlers;

import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.elrato.app.HomeActivity;

import mobileads.internal.RewardPayload;
import mobileads.reward.RewardedAdCallbacks;

public final class ShortAdListener implements RewardedAdCallbacks {
    public final HomeActivity activity;

    public ShortAdListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The bar is made visible again so the slot reads as not ready while the retry is pending.
        ProgressBar progressBar = (ProgressBar) this.activity.findCachedView(ViewIds.pbShort);
        progressBar.setVisibility(View.VISIBLE);
        var adRequest = new AdRequest.Builder().build();
        HomeActivity.getShortRewardAd(this.activity).loadAd("YOUR_SHORT_REWARDED_AD_UNIT_ID", adRequest);
    }

    @Override
    public void onRewarded(RewardPayload reward) {
        // "short" matches the key DailyPointsListener reads for this tier's points.
        this.activity.recordWatch(this.activity.userId, "short");
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClosed() {
        // Reloading on close keeps a short ad ready for the next watch; the bar stays up until it
        // arrives.
        HomeActivity.getShortRewardAd(this.activity).loadAd("YOUR_SHORT_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
        ProgressBar progressBar = (ProgressBar) this.activity.findCachedView(ViewIds.pbShort);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted() {
    }

    @Override
    public void onAdLoaded() {
        ProgressBar progressBar = (ProgressBar) this.activity.findCachedView(ViewIds.pbShort);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLeftApplication() {
    }
}
