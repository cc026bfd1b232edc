/*
 * Adapts the ad's InterstitialListener callbacks to the mediation InterstitialAdapterListener.
 * Loaded, shown and clicked pass a fresh MediationInfo from DortanexAdapter.mapMediationInfo,
 * failures pass an AdException from DortanexAdapter.mapError, and closed passes nothing.
 */
package dortanex.tech.adapters.dortanex;

import dortanex.tech.dsp.unfiled.InterstitialListener;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.unfiled.InterstitialAdapterListener;

class DortanexInterstitialListener implements InterstitialListener {

    /**
     * Must be non-null, since each callback calls it without a check.
     */
    private final InterstitialAdapterListener listener;

    DortanexInterstitialListener(InterstitialAdapterListener listener) {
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
        listener.onAdLoadFailed(DortanexAdapter.mapError(exception, info));
    }

    @Override
    public void onAdShowFailed(Throwable throwable) {
        // Show failures carry no RequestInfo, so their AdException has empty extra info, unlike
        // load failures.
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

}
