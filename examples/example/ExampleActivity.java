/*
 * Runs one interstitial and then one rewarded ad through the SDK, with each step started by the
 * callback of the step before. onCreate sets the custom params, registers this activity as both
 * listeners and initializes the SDK. Success loads the interstitial, and its load callback shows
 * it. Closing it loads the rewarded ad, whose load callback shows that. Every failure callback
 * only prints, so the chain ends at the first failure. Every callback prints through print.
 */
package example;

import android.app.Activity;
import android.os.Bundle;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;

/**
 * An app's screen that shows one interstitial and then one rewarded ad: it sets the custom params,
 * initializes the SDK, loads each ad when the one before is done and shows it once loaded, printing
 * each callback.
 */
public class ExampleActivity extends Activity implements InitializationListener, InterstitialListener, RewardedListener {
    /**
     * Key passed to initialize; ExampleRun's test server serves the ads for it.
     */
    static final String APP_KEY = "0b5f7a43-9c1e-4d2a-8f6b-3e7c1d9a2b40";
    /**
     * ExampleRun registers its server units under these two placement names, so a change here must
     * be made there too.
     */
    static final String INTERSTITIAL_PLACEMENT = "p1";
    static final String REWARDED_PLACEMENT = "r1";

    /**
     * Both listeners are registered before initialize, so they are already in place when
     * onInitializeSuccess starts the first load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DortanexCore.setCustomParams("CABINET", "Example cabinet");
        DortanexCore.setCustomParams("PUBLISHER_URL", "https://publisher.example");
        DortanexCore.setInterstitialListener(this);
        DortanexCore.setRewardedListener(this);
        DortanexCore.initialize(APP_KEY, this);
    }

    /**
     * The "[example] " prefix matches the lines that ExampleRun prints itself, so both sets of
     * output read together.
     */
    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * First link of the chain: the interstitial is loaded only once initialization has succeeded.
     */
    @Override
    public void onInitializeSuccess() {
        print("onInitializeSuccess, SDK " + DortanexCore.getSdkVersion());
        DortanexCore.loadAd(this, DortanexCore.INTERSTITIAL, INTERSTITIAL_PLACEMENT);
    }

    /**
     * Nothing is loaded after a failed initialization, so no ad callback follows.
     */
    @Override
    public void onInitializeFailed(AdException error) {
        print("onInitializeFailed " + error.toJSONString());
    }

    /**
     * Shows the placement named in the payload, which is the one just loaded, so the ad is shown
     * as soon as it is ready.
     */
    @Override
    public void onInterstitialLoaded(AdPayload info) {
        print("onInterstitialLoaded " + info.getPlacementName());
        DortanexCore.showAd(this, DortanexCore.INTERSTITIAL, info.getPlacementName());
    }

    /**
     * The rewarded ad is loaded only from onInterstitialClosed, so after a failed load it is never
     * requested.
     */
    @Override
    public void onInterstitialLoadFail(AdPayload info, AdException error) {
        print("onInterstitialLoadFail " + info.getPlacementName() + " " + error.toJSONString());
    }

    @Override
    public void onInterstitialShown(AdPayload info) {
        print("onInterstitialShown " + info.getPlacementName());
    }

    /**
     * A failed show also leaves the rewarded ad unrequested, unless the SDK calls
     * onInterstitialClosed as well.
     */
    @Override
    public void onInterstitialShowFailed(AdPayload info, AdException error) {
        print("onInterstitialShowFailed " + info.getPlacementName() + " " + error.toJSONString());
    }

    /**
     * The rewarded load waits for this close, so the two ads are never on screen at the same time.
     */
    @Override
    public void onInterstitialClosed(AdPayload info) {
        print("onInterstitialClosed " + info.getPlacementName());
        DortanexCore.loadAd(this, DortanexCore.REWARDED, REWARDED_PLACEMENT);
    }

    /**
     * Same show-on-load step as the interstitial; the rewarded close ends the chain.
     */
    @Override
    public void onRewardedLoaded(AdPayload info) {
        print("onRewardedLoaded " + info.getPlacementName());
        DortanexCore.showAd(this, DortanexCore.REWARDED, info.getPlacementName());
    }

    @Override
    public void onRewardedLoadFail(AdPayload info, AdException error) {
        print("onRewardedLoadFail " + info.getPlacementName() + " " + error.toJSONString());
    }

    @Override
    public void onRewardedShown(AdPayload info) {
        print("onRewardedShown " + info.getPlacementName());
    }

    @Override
    public void onRewardedShowFailed(AdPayload info, AdException error) {
        print("onRewardedShowFailed " + info.getPlacementName() + " " + error.toJSONString());
    }

    @Override
    public void onRewardedVideoStarted(AdPayload info) {
        print("onRewardedVideoStarted " + info.getPlacementName());
    }

    @Override
    public void onRewardedVideoCompleted(AdPayload info) {
        print("onRewardedVideoCompleted " + info.getPlacementName());
    }

    /**
     * Only prints; this activity grants nothing itself.
     */
    @Override
    public void onUserRewarded(AdPayload info) {
        print("onUserRewarded " + info.getPlacementName());
    }

    @Override
    public void onRewardedClosed(AdPayload info) {
        print("onRewardedClosed " + info.getPlacementName());
    }
}
