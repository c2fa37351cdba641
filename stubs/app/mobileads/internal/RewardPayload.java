// Stand-in for the Google Mobile Ads SDK's reward item (an ad service is not rebuilt here):
// the reward passed to RewardedAdCallbacks.onRewarded; the app reads nothing from it.
package mobileads.internal;

public final class RewardPayload {
}
