/*
 * Acts as the host mediation SDK and drives the plug-in under Robolectric against the test server.
 * The host hands the plug-in its settings and a context, then initializes it and waits for its
 * report. It then requests, shows and closes one interstitial and one rewarded ad through their
 * agents. Robolectric loads no pages and starts no activities, so the test reports the page events
 * itself and builds each ad screen from the intent it recorded. Each wait polls the host-side
 * reports that the plug-in writes.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.velvovik.adapters.MadexAdapter;
import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.MediationInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import dortanex.tech.SdkTest;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.presentation.ads.AdWebBridge;
import standin.AdServerStandIn;

/**
 * Plays the host mediation SDK (through its stand-in in stubs/mediation) driving the Madex plug-in
 * under Robolectric, against the server stand-in: it hands the plug-in its settings, initializes
 * it, then requests, shows and closes one interstitial and one rewarded ad, and prints what the
 * host heard. Run: see README.
 */
public class PluginExampleRun extends SdkTest {

    /**
     * Interstitial then rewarded: the rewarded page is read as WebView 1, after the interstitial's
     * WebView 0.
     */
    @Test
    public void run() throws Exception {
        // The unit names "p1" and "r1" must match interId and rewardId in the settings below, or
        // the server has no unit to serve.
        server.addUnit("p1", new AdServerStandIn.AdUnit(1, "<a href=\"https://advertiser.example/landing\">Ad</a>"));
        server.addUnit("r1", new AdServerStandIn.AdUnit(3, "https://cdn.example/video.mp4"));
        RuntimeEnvironment.getApplication().getApplicationInfo().nonLocalizedLabel = "Host app";
        // A plain Activity serves as the host's screen: it gives the context and records the ad
        // screens the SDK starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Settings as the host would pass them: the app key, the publisher endpoint, the cabinet
        // name and the two placement ids.
        MediationInfo info = new MediationInfo(new JSONObject().put("appId", "0b5f7a43-9c1e-4d2a-8f6b-3e7c1d9a2b40")
                .put("endpoint", "publisher.example").put("cabinet", "Madex").put("interId", "p1").put("rewardId", "r1"));

        MadexAdapter adapter = new MadexAdapter();
        // The context is set before prepareSettings and initMain, the same order the host uses.
        adapter.getContextService().setContext(activity);
        adapter.prepareSettings(info);
        System.out.println("[host] verify error: " + adapter.getVerifyError() + ", version " + adapter.getVersionAndVerify());
        adapter.initMain();
        // initMain returns before its outcome is known, so the test waits for the adapter's first
        // report.
        awaitMain(() -> !adapter.getReports().isEmpty());
        System.out.println("[host] adapter reported " + adapter.getReports());

        MediationAgent interstitial = adapter.initInterstitial(info);
        interstitial.setActivity(activity);
        interstitial.requestAd();
        WebView creative = loadedWebView(0);
        // Robolectric renders nothing, so the test reports the page as finished itself; this is
        // what lets the load complete.
        shadowOf(creative).getWebViewClient().onPageFinished(creative, "https://adnet.example/ad");
        awaitMain(() -> interstitial.getReports().contains("onAdLoaded"));
        interstitial.showAd(activity);
        // The SDK only asks Android to start its screen, and Robolectric records that intent, so
        // the test builds the InterstitialAdActivity from it.
        awaitMain(() -> shadowOf(activity).peekNextStartedActivity() != null);
        InterstitialAdActivity screen = Robolectric.buildActivity(InterstitialAdActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The close control is clicked only once it is shown; before that, the click would not
        // close the ad.
        awaitMain(() -> screen.findViewById(R.id.close_layout).isShown());
        screen.findViewById(R.id.close_button).performClick();
        awaitMain(() -> interstitial.getReports().contains("onAdClosed"));
        System.out.println("[host] interstitial agent " + interstitial.getPlacementId() + " reported " + interstitial.getReports());

        MediationAgent rewarded = adapter.initRewarded(info);
        rewarded.setActivity(activity);
        rewarded.requestAd();
        // The page talks to the SDK through the JavaScript interface "DortanexSDK"; calling its
        // methods here plays the page's script.
        AdWebBridge page = (AdWebBridge) shadowOf(loadedWebView(1)).getJavascriptInterface("DortanexSDK");
        page.reportLoad();
        awaitMain(() -> rewarded.getReports().contains("onAdLoaded"));
        rewarded.showAd(activity);
        awaitMain(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The screen is built but not kept, because the rest of this ad is driven only through the
        // page bridge.
        Robolectric.buildActivity(RewardedAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        page.reportVideoStarted();
        // Progress of 30 out of 30 reports the video as played to its end before reportComplete.
        page.reportProgress(30, 30);
        page.reportComplete();
        // No close button is pressed here; the wait ends only once "onAdClosed" is among the
        // rewarded agent's reports.
        awaitMain(() -> rewarded.getReports().contains("onAdClosed"));
        // The agent is disposed before its reports are printed.
        rewarded.disposeAd();
        System.out.println("[host] rewarded agent " + rewarded.getPlacementId() + " reported " + rewarded.getReports());
    }
}
