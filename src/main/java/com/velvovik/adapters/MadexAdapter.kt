/*
 * Bridges the mediation framework's adapter lifecycle to the DortanexCore SDK. prepareSettings
 * fills the app id, endpoint and cabinet from the mediation settings. getVerifyError and
 * getIntegrationError screen the id format, OS level and privacy flags. initMain then pushes debug
 * mode and custom params before calling DortanexCore.initialize with the adapter itself as
 * listener, and both SDK answers end in onInitialized.
 */
package com.velvovik.adapters

import android.content.Context
import android.os.Build
import com.velvovik.adapters.madex.InterstitialAgent
import com.velvovik.adapters.madex.RewardedAgent
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationAgent
import com.velvovik.mediation.MediationInfo
import com.velvovik.mediation.MediationPrivacy
import kotlin.reflect.KClass
import dortanex.tech.core.InitializationListener
import dortanex.tech.core.DortanexCore
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity
import dortanex.tech.unfiled.AdException

class MadexAdapter : MediationAdapter("Madex"), InitializationListener {

    /**
     * Mutable because prepareSettings may replace it and initMain adds a scheme before sending it
     * as PUBLISHER_URL.
     */
    private var publisherURL = "madex.world"
    private var publisherCabinet = "Madex"

    /**
     * Read through on each access, so it sees later writes to appID from prepareSettings and
     * initMain.
     */
    private val currentAppId: String
        get() = appID

    override fun getNetworkClass(): KClass<*> {
        return InterstitialAdActivity::class
    }

    override fun getAdapterVersion(): String {
        return "1.5.5.0"
    }

    override fun getRequiredVersion(): String {
        return "1.5.5"
    }

    override fun getIntegrationError(context: Context): String? {
        // The == true comparisons treat a null flag as no restriction, and either flag on its own
        // blocks the network.
        return if (privacySettings.isAppliesCOPPA("Madex") == true || privacySettings.isOutSaleCCPA("Madex") == true) "Madex Ads does not provide monetization under the COPPA or CCPA restrictions." else null
    }

    override fun getVerifyError(): String? {
        // Only a non-empty id whose length differs from 36 is rejected: an id of 35 characters
        // fails, while an empty id passes.
        if (currentAppId.isNotEmpty() && currentAppId.length != 36) return "Publisher ID is invalid"
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) "Not supported below Android 5.1"
        else null
    }

    override fun getVersionAndVerify(): String {
        return DortanexCore.getSdkVersion()
    }

    override fun onUserPrivacyChanged(privacy: MediationPrivacy) {
        // Privacy signals are not forwarded to the network.
    }

    override fun onDebugModeChanged(enabled: Boolean) {
        DortanexCore.enableDebug(enabled)
    }

    override fun isInitialized(): Boolean {
        return DortanexCore.isInitialized()
    }

    override fun initMain() {
        // This check runs before any SDK call, so a restricted app never reaches
        // DortanexCore.initialize.
        val integrationError = getIntegrationError(contextService.context)
        if (integrationError != null) {
            onInitialized(integrationError)
            return
        }

        onDebugModeChanged(settings.debugMode)
        if (currentAppId.isEmpty())
            appID = "00000000-0000-0000-0000-000000000000"
        if (!publisherURL.startsWith("http")) publisherURL = "https://$publisherURL"

        DortanexCore.setCustomParams("PUBLISHER_URL", publisherURL)
        DortanexCore.setCustomParams("CABINET", publisherCabinet)

        DortanexCore.initialize(currentAppId, this)
    }

    override fun prepareSettings(info: MediationInfo) {
        // Settings are read only while no app id is set, so later calls keep the first values.
        // Missing endpoint or cabinet keys keep the current values.
        if (currentAppId.isEmpty()) {
            val settings = info.readSettings()
            appID = settings.optString("appId", "")
            publisherURL = settings.optString("endpoint", publisherURL)
            publisherCabinet = settings.optString("cabinet", publisherCabinet)
        }
    }

    override fun initInterstitial(info: MediationInfo): MediationAgent? {
        return InterstitialAgent(info.readSettings().interId("Id"))
    }

    override fun initRewarded(info: MediationInfo): MediationAgent? {
        return RewardedAgent(info.readSettings().rewardId("Id"))
    }

    override fun onInitializeSuccess() {
        onInitialized()
    }

    override fun onInitializeFailed(error: AdException?) {
        onInitialized(error?.description)
    }
}
