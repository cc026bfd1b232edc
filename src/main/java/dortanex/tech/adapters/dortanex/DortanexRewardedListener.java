/*
 * Forwards each rewarded event from the SDK's own network to the waterfall's listener. Each event
 * that the waterfall listener expects with a MediationInfo gets a fresh one from
 * DortanexAdapter.mapMediationInfo. Each failure goes through DortanexAdapter.mapError. Close,
 * video and reward events carry no data.
 */
package dortanex.tech.adapters.dortanex;

import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.dsp.unfiled.RewardedAdListener;
import dortanex.tech.unfiled.RewardedAdapterListener;

/**
 * Adapts DSP rewarded callbacks to the mediation listener, as DortanexInterstitialListener does
 * for interstitials, plus the video and reward events.
 */
class DortanexRewardedListener implements RewardedAdListener {

    /**
     * The waterfall's listener, which receives every forwarded event.
     */
    private final RewardedAdapterListener listener;

    DortanexRewardedListener(RewardedAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded() {
        listener.onAdLoaded(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onAdShown() {
        listener.onAdShown(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onAdLoadFailed(Throwable exception, RequestInfo info) {
        // A load failure passes on its RequestInfo, so mapError can attach the ids from the ad
        // response.
        listener.onAdLoadFailed(DortanexAdapter.mapError(exception, info));
    }

    @Override
    public void onAdShowFailed(Throwable throwable) {
        // A show failure has no RequestInfo, so null is passed.
        listener.onAdShowFailed(DortanexAdapter.mapError(throwable, null));
    }

    @Override
    public void onAdClicked() {
        listener.onClicked(DortanexAdapter.mapMediationInfo());
    }

    @Override
    public void onAdClosed() {
        listener.onAdClosed();
    }

    @Override
    public void onVideoStarted() {
        listener.onVideoStarted();
    }

    @Override
    public void onVideoCompleted() {
        listener.onVideoCompleted();
    }

    @Override
    public void onUserRewarded() {
        listener.onUserRewarded();
    }
}
