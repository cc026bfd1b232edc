/*
 * Drives one rewarded placement through DortanexCore with the same flow as the interstitial agent.
 * requestAd and showAd check canLoadAd or isAdLoaded, register this agent as the rewarded
 * listener, then load or show by getPlacementId(). Callbacks are filtered by the payload's
 * placement name, and load and show failures are handed to AdFailureReporter. onUserRewarded maps
 * to onAdCompleted.
 */
package com.velvovik.adapters.madex

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import dortanex.tech.core.AdPayload
import dortanex.tech.core.RewardedListener
import dortanex.tech.core.DortanexCore
import dortanex.tech.unfiled.AdException

internal class RewardedAgent(adUnitId: String) : MediationAgent(adUnitId), RewardedListener {

    override fun requestAd() {
        if (DortanexCore.canLoadAd(DortanexCore.REWARDED, getPlacementId())) {
            DortanexCore.setRewardedListener(this)
            DortanexCore.loadAd(findActivity(), DortanexCore.REWARDED, getPlacementId())
        } else {
            // Code 0 goes with the rejection, and no SDK load is started.
            onAdFailedToLoad("Load rejected", 0)
        }
    }

    override fun showAd(activity: Activity) {
        if (DortanexCore.isAdLoaded(DortanexCore.REWARDED, getPlacementId())) {
            // Registered again before showAd so that the show, close and reward callbacks for this
            // placement reach this agent.
            DortanexCore.setRewardedListener(this)
            DortanexCore.showAd(activity, DortanexCore.REWARDED, getPlacementId())
        } else {
            onAdNotReadyToShow()
        }
    }

    override fun disposeAd() {
        super.disposeAd()

        DortanexCore.destroyAd(DortanexCore.REWARDED, getPlacementId())
    }

    override fun onRewardedClosed(adPayload: AdPayload) {
        if (adPayload.placementName == getPlacementId()) onAdClosed()
    }

    override fun onRewardedLoadFail(adPayload: AdPayload, adException: AdException?) {
        if (adPayload.placementName == getPlacementId()) {
            AdFailureReporter.reportLoadFailure(this, adException)
        }
    }

    override fun onRewardedLoaded(adPayload: AdPayload) {
        if (adPayload.placementName == getPlacementId()) {
            onAdLoaded()
        }
    }

    override fun onRewardedShowFailed(adPayload: AdPayload, adException: AdException?) {
        if (adPayload.placementName == getPlacementId()) {
            AdFailureReporter.reportShowFailure(this, adException)
        }
    }

    override fun onRewardedShown(adPayload: AdPayload) {
        if (adPayload.placementName == getPlacementId()) {
            onAdShown()
        }
    }

    override fun onUserRewarded(adPayload: AdPayload) {
        if (adPayload.placementName == getPlacementId()) {
            // Completion is reported from onUserRewarded, not from onRewardedVideoCompleted, which
            // does nothing.
            onAdCompleted()
        }
    }

    override fun onRewardedVideoStarted(adPayload: AdPayload) {
        // Not required
    }

    override fun onRewardedVideoCompleted(adPayload: AdPayload) {
        // Not required
    }
}
