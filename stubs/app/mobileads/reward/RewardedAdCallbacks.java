// Stand-in for the Google Mobile Ads SDK's rewarded-video listener (an ad service is not rebuilt
// here): the callbacks the app's rewarded-ad listeners implement.
package mobileads.reward;

import mobileads.internal.RewardPayload;

public interface RewardedAdCallbacks {
    void onAdFailedToLoad(int errorCode);

    void onRewarded(RewardPayload reward);

    void onAdOpened();

    void onAdClosed();

    void onVideoStarted();

    void onVideoCompleted();

    void onAdLoaded();

    void onLeftApplication();
}
