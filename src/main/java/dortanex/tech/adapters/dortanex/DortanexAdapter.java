/*
 * Bridges UnfiledMediationAdapter calls to InterstitialAd and RewardedAd. initialize stores the
 * publisher id. Each load builds an AdConfig from that id and the per-call server parameters,
 * creates a fresh ad, attaches analytics, consent and a listener wrapper, and starts loading. Show
 * reuses the ad kept from the last load. Calls should run as initialize, setAnalyticTracker, load,
 * then show, since each step reads what the earlier one stored.
 */
package dortanex.tech.adapters.dortanex;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

import dortanex.tech.dsp.presentation.ads.InterstitialAd;
import dortanex.tech.dsp.presentation.ads.RewardedAd;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.RequestInfo;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

public class DortanexAdapter implements UnfiledMediationAdapter {

    /**
     * Set from the "app_id" server parameter in initialize; isInitialized only checks that it is
     * non-null, and every AdConfig built later carries it, even when it is null.
     */
    private String publisherId;

    /**
     * Each holds the ad from the latest load of its type: a new load replaces it, destroy clears
     * it, and show on null fails with AdException code 1.
     */
    private InterstitialAd interstitialAd;
    private RewardedAd rewardedAd;

    /**
     * May stay null; AnalyticListener copies this reference when a load runs, so a tracker set
     * after a load does not reach that ad.
     */
    private AnalyticTracker analyticTracker;

    @Override
    public boolean isInitialized() {
        return publisherId != null;
    }

    @Override
    public void initialize(Activity containerActivity, AdapterInitializationParameters parameters, AdapterInitializationListener listener) {
        Map<String, Object> extParameters = parameters.getServerParameters();

        // A missing key leaves publisherId null; a value that is not a String throws
        // ClassCastException before the listener hears anything.
        publisherId = (String)extParameters.get("app_id");

        // Reported as finished whether or not an id was found; only isInitialized tells the two
        // apart.
        listener.onInitializationFinished();
    }

    @Override
    public void setAnalyticTracker(AnalyticTracker tracker) {
        analyticTracker = tracker;
    }

    @Override
    public void loadInterstitial(Activity containerActivity, AdapterParameters parameters, InterstitialAdapterListener listener) {
        String unitId = parameters.getAdUnitId();
        String publisherUrl = (String) parameters.getServerParameters().get("PUBLISHER_URL");
        String cabinet = (String) parameters.getServerParameters().get("CABINET");
        String platform = getPlatformName(parameters);

        // Absent PUBLISHER_URL or CABINET become empty strings and an absent PLATFORM becomes
        // "android", so parameters holding only PLATFORM="ios" give ("", "", "ios") after the two
        // ids.
        AdConfig config = new AdConfig(publisherId, unitId, publisherUrl != null ? publisherUrl : "", cabinet != null ? cabinet : "", platform);

        interstitialAd = new InterstitialAd(config, containerActivity);
        interstitialAd.setAnalyticReporter(new AnalyticListener(analyticTracker));
        interstitialAd.setHasConsent(parameters.hasUserConsent());
        // Attached before loadAd so that load callbacks from the new ad reach this call's
        // listener.
        interstitialAd.setListener(new DortanexInterstitialListener(listener));
        interstitialAd.loadAd(containerActivity);
    }

    @Override
    public void loadRewarded(Activity containerActivity, AdapterParameters parameters, RewardedAdapterListener listener) {
        String unitId = parameters.getAdUnitId();
        String publisherUrl = (String) parameters.getServerParameters().get("PUBLISHER_URL");
        String cabinet = (String) parameters.getServerParameters().get("CABINET");
        String platform = getPlatformName(parameters);

        AdConfig config = new AdConfig(publisherId, unitId, publisherUrl != null ? publisherUrl : "", cabinet != null ? cabinet : "", platform);

        rewardedAd = new RewardedAd(config, containerActivity);
        rewardedAd.setAnalyticReporter(new AnalyticListener(analyticTracker));
        rewardedAd.setHasConsent(parameters.hasUserConsent());
        rewardedAd.setListener(new DortanexRewardedListener(listener));
        rewardedAd.loadAd(containerActivity);
    }

    @Override
    public void showInterstitial(Activity containerActivity, AdapterParameters parameters, InterstitialAdapterListener listener) {
        // With no loaded ad, the failure goes to the tracker with a null request id, then to the
        // listener, and nothing is shown.
        if(interstitialAd == null) {
            AdException exception = new AdException(1);

            if(analyticTracker != null) {
                analyticTracker.onTrackAdShowFailed(null, exception);
            }

            listener.onAdShowFailed(exception);

            return;
        }

        // Swapped to the listener given to show, so callbacks from here on go there rather than to
        // the load-time listener.
        interstitialAd.setListener(new DortanexInterstitialListener(listener));
        interstitialAd.showAd(containerActivity);
    }

    @Override
    public void showRewarded(Activity containerActivity, AdapterParameters parameters, RewardedAdapterListener listener) {
        if(rewardedAd == null) {
            AdException exception = new AdException(1);

            if(analyticTracker != null) {
                analyticTracker.onTrackAdShowFailed(null, exception);
            }

            listener.onAdShowFailed(exception);

            return;
        }

        rewardedAd.setListener(new DortanexRewardedListener(listener));
        rewardedAd.showAd(containerActivity);
    }

    @Override
    public void destroyInterstitial() {
        // Only drops the reference without calling the ad, so a later showInterstitial fails with
        // code 1 until the next load.
        this.interstitialAd = null;
    }

    @Override
    public void destroyRewarded() {
        this.rewardedAd = null;
    }

    private String getPlatformName(AdapterParameters parameters) {
        String platform = (String) parameters.getServerParameters().get("PLATFORM");

        return platform == null ? "android" : platform;
    }

    @Override
    public String getAdapterVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public String getSdkVersion() {
        return BuildConfig.BUILD_VERSION;
    }

    @Override
    public String getShortName() {
        return "core";
    }

    /**
     * Tests the message in this order and returns on the first match. A null message gives code 1
     * with "Not error description", the id and unit messages give 6, a timeout gives 3 and "No
     * content" gives 4. Anything else gives 1 and keeps the message.
     */
    static public AdException mapError(Throwable throwable, RequestInfo info) {
        String errorMessage = throwable.getMessage();

        if (errorMessage == null) {
            return new AdException(1, "Not error description", mapExtInfo(info));
        }

        if (errorMessage.contains("Invalid application id")) {
            return new AdException(6, mapExtInfo(info));
        }

        if (errorMessage.contains("Incorrect unitID! UnitID is setup for different ad type.")) {
            return new AdException(6, mapExtInfo(info));
        }

        // Both phrases must appear: "Error receiving a response. The request timed out." maps to
        // 3, while "The request timed out." alone falls through to code 1.
        if (errorMessage.contains("Error receiving a response.") && errorMessage.contains("The request timed out.")) {
            return new AdException(3, mapExtInfo(info));
        }

        if (errorMessage.contains("No content")) {
            return new AdException(4, mapExtInfo(info));
        }

        return new AdException(1, errorMessage, mapExtInfo(info));
    }

    static MediationInfo mapMediationInfo() {
        // Built fresh on each call, with "RUB" and "DortanexAdapter" as the third and fifth
        // arguments and null for the rest.
        return new MediationInfo(null, null, "RUB", null, "DortanexAdapter");
    }

    private static HashMap<String, Object> mapExtInfo(RequestInfo info) {
        HashMap<String, Object> extInfo = new HashMap<>();

        // A null info, as on the analytics and show-failure paths, yields an empty map; otherwise
        // every key is set, possibly to null.
        if (info != null) {
            extInfo.put("requestID", info.getRequestID());
            extInfo.put("ironSourceAppID", info.getIronSourceAppID());
            extInfo.put("ironSourceInterstitialPlacementID", info.getIronSourceInterstitialPlacementID());
            extInfo.put("ironSourceRewardedPlacementID", info.getIronSourceRewardedPlacementID());
            extInfo.put("yandexInterstitialUnitID", info.getYandexInterstitialUnitID());
            extInfo.put("yandexRewardedUnitID", info.getYandexRewardedUnitID());
            extInfo.put("mintegralAppID", info.getMintegralAppID());
            extInfo.put("mintegralApiKey", info.getMintegralApiKey());
            extInfo.put("mintegralInterstitialPlacementId", info.getMintegralInterstitialPlacementID());
            extInfo.put("mintegralInterstitialUnitId", info.getMintegralInterstitialUnitID());
            extInfo.put("mintegralRewardedPlacementId", info.getMintegralRewardedPlacementID());
            extInfo.put("mintegralRewardedUnitId", info.getMintegralRewardedUnitID());
        }

        return extInfo;
    }

}
