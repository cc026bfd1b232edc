/*
 * Drives one interstitial placement through DortanexCore and turns the SDK's callbacks into
 * mediation events. requestAd and showAd first ask the SDK whether loading or showing is allowed.
 * They then register this agent as the interstitial listener and act on getPlacementId(). Each
 * callback compares the payload's placement name with this agent's id and ignores any other
 * placement.
 */
package com.velvovik.adapters.madex

import android.app.Activity
import com.velvovik.mediation.MediationAgent
import dortanex.tech.core.AdPayload
import dortanex.tech.core.InterstitialListener
import dortanex.tech.core.DortanexCore
import dortanex.tech.unfiled.AdException

internal class InterstitialAgent(adUnitId: String) : MediationAgent(adUnitId), InterstitialListener {

    override fun requestAd() {
        if (DortanexCore.canLoadAd(DortanexCore.INTERSTITIAL, getPlacementId())) {
            // Set immediately before loadAd so that the callbacks for this load reach this agent.
            DortanexCore.setInterstitialListener(this)
            DortanexCore.loadAd(findActivity(), DortanexCore.INTERSTITIAL, getPlacementId())
        } else {
            // The rejection is reported synchronously with code 0, and no load is started in the
            // SDK.
            onAdFailedToLoad("Load rejected", 0)
        }
    }

    override fun showAd(activity: Activity) {
        if (DortanexCore.isAdLoaded(DortanexCore.INTERSTITIAL, getPlacementId())) {
            DortanexCore.setInterstitialListener(this)
            DortanexCore.showAd(activity, DortanexCore.INTERSTITIAL, getPlacementId())
        } else {
            onAdNotReadyToShow()
        }
    }

    override fun disposeAd() {
        super.disposeAd()

        // super.disposeAd runs first, and then the SDK-side ad for this placement is destroyed.
        DortanexCore.destroyAd(DortanexCore.INTERSTITIAL, getPlacementId())
    }

    override fun onInterstitialClosed(adPayload: AdPayload) {
        if (adPayload.placementName == getPlacementId()) onAdClosed()
    }

    override fun onInterstitialLoadFail(adPayload: AdPayload, adException: AdException?) {
        if (adPayload.placementName == getPlacementId()) {
            AdFailureReporter.reportLoadFailure(this, adException)
        }
    }

    override fun onInterstitialLoaded(adPayload: AdPayload) {
        if (adPayload.placementName == getPlacementId()) {
            onAdLoaded()
        }
    }

    override fun onInterstitialShowFailed(adPayload: AdPayload, adException: AdException?) {
        if (adPayload.placementName == getPlacementId()) {
            AdFailureReporter.reportShowFailure(this, adException)
        }
    }

    override fun onInterstitialShown(adPayload: AdPayload) {
        if (adPayload.placementName == getPlacementId()) {
            onAdShown()
        }
    }
}
