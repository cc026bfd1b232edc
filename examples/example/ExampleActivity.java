package example;

import android.app.Activity;
import android.os.Bundle;

import dortanex.tech.core.AdPayload;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;

/**
 * An app's screen that shows one interstitial: it sets the custom params, initializes the SDK,
 * loads the ad once initialized and shows it once loaded, printing each callback.
 */
public class ExampleActivity extends Activity implements InitializationListener, InterstitialListener {
    static final String APP_KEY = "0b5f7a43-9c1e-4d2a-8f6b-3e7c1d9a2b40";
    static final String INTERSTITIAL_PLACEMENT = "p1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DortanexCore.setCustomParams("CABINET", "Example cabinet");
        DortanexCore.setCustomParams("PUBLISHER_URL", "https://publisher.example");
        DortanexCore.setInterstitialListener(this);
        DortanexCore.initialize(APP_KEY, this);
    }

    private static void print(String line) {
        System.out.println("[example] " + line);
    }

    @Override
    public void onInitializeSuccess() {
        print("onInitializeSuccess, SDK " + DortanexCore.getSdkVersion());
        DortanexCore.loadAd(this, DortanexCore.INTERSTITIAL, INTERSTITIAL_PLACEMENT);
    }

    @Override
    public void onInitializeFailed(AdException error) {
        print("onInitializeFailed " + error.toJSONString());
    }

    @Override
    public void onInterstitialLoaded(AdPayload info) {
        print("onInterstitialLoaded " + info.getPlacementName());
        DortanexCore.showAd(this, DortanexCore.INTERSTITIAL, info.getPlacementName());
    }

    @Override
    public void onInterstitialLoadFail(AdPayload info, AdException error) {
        print("onInterstitialLoadFail " + info.getPlacementName() + " " + error.toJSONString());
    }

    @Override
    public void onInterstitialShown(AdPayload info) {
        print("onInterstitialShown " + info.getPlacementName());
    }

    @Override
    public void onInterstitialShowFailed(AdPayload info, AdException error) {
        print("onInterstitialShowFailed " + info.getPlacementName() + " " + error.toJSONString());
    }

    @Override
    public void onInterstitialClosed(AdPayload info) {
        print("onInterstitialClosed " + info.getPlacementName());
    }
}
