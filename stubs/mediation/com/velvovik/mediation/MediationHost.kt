/*
 * Stand-in for the host mediation SDK (com.velvovik.mediation), which no registry serves. It holds
 * only the members that com.velvovik.adapters.MadexAdapter, its agents and AdFailureReporter call,
 * written from those calls. Whoever plays the host (a test or the plug-in's example) creates the
 * adapter, hands it settings, privacy and a context, and reads what the plug-in reported in
 * `reports`.
 */
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import org.json.JSONObject
import kotlin.reflect.KClass

/** A network plug-in as the host loads it; networkName is the name privacy rules are kept under. */
abstract class MediationAdapter(val networkName: String) {
    var appID: String = ""
    val privacySettings = MediationPrivacy()
    val contextService = ContextService()
    val settings = MediationSettings()

    /** What the plug-in told the host, oldest first, e.g. "onInitialized(null)". */
    val reports = mutableListOf<String>()

    abstract fun getNetworkClass(): KClass<*>
    abstract fun getAdapterVersion(): String
    abstract fun getRequiredVersion(): String
    abstract fun getIntegrationError(context: Context): String?
    abstract fun getVerifyError(): String?
    abstract fun getVersionAndVerify(): String
    abstract fun onUserPrivacyChanged(privacy: MediationPrivacy)
    abstract fun onDebugModeChanged(enabled: Boolean)
    abstract fun isInitialized(): Boolean
    abstract fun initMain()
    abstract fun prepareSettings(info: MediationInfo)
    abstract fun initInterstitial(info: MediationInfo): MediationAgent?
    abstract fun initRewarded(info: MediationInfo): MediationAgent?

    /** The plug-in's answer to initMain: null error means the network is ready. */
    fun onInitialized(error: String? = null) {
        synchronized(reports) { reports.add("onInitialized($error)") }
    }
}

/** One ad of the network for one placement; the host sets the activity that ads are loaded in. */
abstract class MediationAgent(private val placementId: String) {
    var activity: Activity? = null

    /** What the agent told the host, oldest first, e.g. "onAdLoaded". */
    val reports = mutableListOf<String>()

    fun getPlacementId(): String = placementId

    fun findActivity(): Activity? = activity

    abstract fun requestAd()
    abstract fun showAd(activity: Activity)

    open fun disposeAd() {
        report("disposeAd")
    }

    fun onAdLoaded() = report("onAdLoaded")
    fun onAdFailedToLoad(message: String?, code: Int) = report("onAdFailedToLoad($message, $code)")
    fun onAdShown() = report("onAdShown")
    fun onAdFailedToShow(message: String?, code: Int) = report("onAdFailedToShow($message, $code)")
    fun onAdNotReadyToShow() = report("onAdNotReadyToShow")
    fun onAdCompleted() = report("onAdCompleted")
    fun onAdClosed() = report("onAdClosed")

    private fun report(event: String) {
        synchronized(reports) { reports.add(event) }
    }
}

/** The network's settings as the host received them, a JSON object. */
class MediationInfo(private val settings: JSONObject) {
    fun readSettings(): MediationNetworkSettings = MediationNetworkSettings(settings)
}

class MediationNetworkSettings(private val json: JSONObject) {
    fun optString(name: String, fallback: String): String = json.optString(name, fallback)

    /** The interstitial placement, kept under "inter" + suffix, e.g. "interId". */
    fun interId(suffix: String): String = json.optString("inter$suffix", "")

    /** The rewarded placement, kept under "reward" + suffix, e.g. "rewardId". */
    fun rewardId(suffix: String): String = json.optString("reward$suffix", "")
}

/** The user's privacy rules, by network name; null where none is set. */
class MediationPrivacy {
    val coppa = mutableMapOf<String, Boolean>()
    val ccpaOptOut = mutableMapOf<String, Boolean>()

    fun isAppliesCOPPA(network: String): Boolean? = coppa[network]
    fun isOutSaleCCPA(network: String): Boolean? = ccpaOptOut[network]
}

class ContextService {
    lateinit var context: Context
}

class MediationSettings {
    var debugMode = false
}
