/*
 * Drives the mediation adapter the way a host would. The host gives the adapter a context and
 * settings, initializes the SDK through it, then loads and shows an interstitial and a rewarded ad
 * through the agents it returns. Robolectric runs no page, so the test plays the page's part: it
 * finishes the creative WebView or calls its JavaScript bridge. Each step waits for a text report
 * that the adapter or agent collects, and the main looper keeps running while it waits. The other
 * two tests cover failure paths: privacy flags, bad app ids, a broken SDK config, use before
 * initialization, and load and show errors.
 */
package com.velvovik.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.velvovik.mediation.MediationAgent;
import com.velvovik.mediation.MediationInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import dortanex.tech.SdkTest;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.presentation.ads.AdWebBridge;
import standin.AdServerStandIn.AdUnit;

public class MadexAdapterTest extends SdkTest {
    /**
     * The id the SDK is initialized under when the settings carry an empty appId, as the last case
     * of initializationBranches checks.
     */
    private static final String PLACEHOLDER = "00000000-0000-0000-0000-000000000000";
    /**
     * Each adapter() call builds a new activity and overwrites this field, so agent() binds every
     * agent to the activity of the latest adapter.
     */
    private Activity app;

    private static MediationInfo info(String appId) throws Exception {
        return new MediationInfo(new JSONObject().put("appId", appId).put("endpoint", "publisher.example")
                .put("cabinet", "MadexCabinet").put("interId", "p1").put("rewardId", "r1"));
    }

    /** The host's part: a new adapter with a context, given its settings. */
    private MadexAdapter adapter(String appId) throws Exception {
        app = Robolectric.buildActivity(Activity.class).setup().get();
        app.getApplicationInfo().nonLocalizedLabel = "Host app";
        MadexAdapter adapter = new MadexAdapter();
        adapter.getContextService().setContext(app);
        adapter.prepareSettings(info(appId));
        return adapter;
    }

    /**
     * Locks the list while reading it, since a report may arrive off the main thread while
     * awaitMain runs the looper. Fails after awaitMain's 20 second limit.
     */
    private static void awaitReport(java.util.List<String> reports, String report) throws InterruptedException {
        awaitMain(() -> {
            synchronized (reports) {
                return reports.contains(report);
            }
        });
    }

    private MediationAgent agent(MediationAgent agent) {
        // Hands the host activity to the agent before the test requests or shows through it.
        agent.setActivity(app);
        return agent;
    }

    @Test
    public void theHostInitializesThePluginAndShowsBothAdsThroughIt() throws Exception {
        // The server answers p1 with an HTML creative and r1 with a video url.
        server.addUnit("p1", new AdUnit(1, "<a href=\"https://advertiser.example/landing\">Ad</a>"));
        server.addUnit("r1", new AdUnit(3, "https://cdn.example/video.mp4"));
        MadexAdapter adapter = adapter(KEY);
        // Giving settings a second time with another appId still leaves the SDK initialized under
        // KEY, as the assertions below show.
        adapter.prepareSettings(info("ffffffff-0000-0000-0000-000000000000"));
        adapter.initMain();
        // A null in the report means no error. A failure puts the SDK's message there instead.
        awaitReport(adapter.getReports(), "onInitialized(null)");
        assertTrue(DortanexCore.isInitialized(KEY));
        assertTrue(adapter.isInitialized());

        MediationAgent interstitial = agent(adapter.initInterstitial(info(KEY)));
        assertEquals("p1", interstitial.getPlacementId());
        interstitial.requestAd();
        // Robolectric loads no page, so the test finishes the creative's load itself through its
        // WebViewClient. Only after that does the agent report onAdLoaded.
        WebView creative = loadedWebView(0);
        shadowOf(creative).getWebViewClient().onPageFinished(creative, "https://adnet.example/ad");
        awaitReport(interstitial.getReports(), "onAdLoaded");
        // The load event carries the cabinet name from the settings.
        assertEquals("MadexCabinet", awaitEvent("ad_loaded").getString("cabinetName"));
        interstitial.showAd(app);
        // showAd only records an intent on the host activity. The test builds the interstitial
        // screen from that intent, since Robolectric launches nothing itself.
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        InterstitialAdActivity screen = Robolectric.buildActivity(InterstitialAdActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        awaitReport(interstitial.getReports(), "onAdShown");
        screen.findViewById(R.id.infromer_text).performClick();
        // The informer link is the settings' endpoint with https added in front.
        assertEquals("https://publisher.example", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.close_button).performClick();
        awaitReport(interstitial.getReports(), "onAdClosed");

        MediationAgent rewarded = agent(adapter.initRewarded(info(KEY)));
        assertEquals("r1", rewarded.getPlacementId());
        rewarded.requestAd();
        WebView player = loadedWebView(1);
        // The rewarded player is driven through the interface the SDK registered as DortanexSDK.
        // reportLoad, reportComplete and reportError stand for the page's own calls.
        AdWebBridge page = (AdWebBridge) shadowOf(player).getJavascriptInterface("DortanexSDK");
        page.reportLoad();
        awaitReport(rewarded.getReports(), "onAdLoaded");
        rewarded.showAd(app);
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        Robolectric.buildActivity(RewardedAdActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        awaitReport(rewarded.getReports(), "onAdShown");
        // Completing the video gives both onAdCompleted and onAdClosed, without any click on
        // close.
        page.reportComplete();
        awaitReport(rewarded.getReports(), "onAdCompleted");
        awaitReport(rewarded.getReports(), "onAdClosed");

        // A third load makes a third WebView. disposeAd works on the SDK's thread, so awaitTasks
        // must finish before the loaded state is checked.
        rewarded.requestAd();
        page = (AdWebBridge) shadowOf(loadedWebView(2)).getJavascriptInterface("DortanexSDK");
        page.reportLoad();
        awaitMain(() -> DortanexCore.isAdLoaded(DortanexCore.REWARDED, "r1"));
        rewarded.disposeAd();
        awaitTasks();
        assertFalse(DortanexCore.isAdLoaded(DortanexCore.REWARDED, "r1"));
    }

    @Test
    public void initializationBranches() throws Exception {
        // A COPPA or CCPA restriction for Madex ends initialization before the SDK is called.
        MadexAdapter coppa = adapter(KEY);
        // Privacy flags are keyed by network name. The report is read with get(0) without waiting,
        // so initMain reports the restriction at once.
        coppa.getPrivacySettings().getCoppa().put("Madex", true);
        coppa.initMain();
        assertEquals("onInitialized(Madex Ads does not provide monetization under the COPPA or CCPA restrictions.)",
                coppa.getReports().get(0));
        MadexAdapter ccpa = adapter(KEY);
        ccpa.getPrivacySettings().getCcpaOptOut().put("Madex", true);
        ccpa.initMain();
        assertTrue(ccpa.getReports().get(0).contains("COPPA or CCPA"));
        awaitTasks();
        // Neither restricted adapter caused a request to the server.
        assertTrue(server.requests().isEmpty());

        // An id like short-id fails verification, while an empty id and KEY both pass.
        assertEquals("Publisher ID is invalid", adapter("short-id").getVerifyError());
        assertNull(adapter("").getVerifyError());
        assertNull(adapter(KEY).getVerifyError());

        // A failed SDK initialization reaches the host with the SDK's description.
        server.versionsBody = "not json";
        MadexAdapter failing = adapter(KEY);
        failing.initMain();
        awaitMain(() -> !failing.getReports().isEmpty());
        assertTrue(failing.getReports().get(0), failing.getReports().get(0).startsWith("onInitialized(Failed parsing JSON"));

        // Without an appId the SDK is initialized with the all-zero placeholder.
        server.versionsBody = standin.AdServerStandIn.config("1.5.5", "1.5.5");
        MadexAdapter empty = adapter("");
        empty.initMain();
        awaitReport(empty.getReports(), "onInitialized(null)");
        assertTrue(DortanexCore.isInitialized(PLACEHOLDER));
    }

    @Test
    public void agentBranches() throws Exception {
        MadexAdapter adapter = adapter(KEY);
        // Before initMain, the agent rejects the load with code 0 and reports not ready on show.
        // Both reports arrive at once.
        MediationAgent early = agent(adapter.initInterstitial(info(KEY)));
        early.requestAd();
        assertEquals("onAdFailedToLoad(Load rejected, 0)", early.getReports().get(0));
        early.showAd(app);
        assertEquals("onAdNotReadyToShow", early.getReports().get(1));

        adapter.initMain();
        awaitReport(adapter.getReports(), "onInitialized(null)");

        // A load that fails reaches the host through AdFailureReporter, with the SDK's code.
        MediationAgent unknown = agent(adapter.initInterstitial(new MediationInfo(new JSONObject().put("interId", "unknown"))));
        unknown.requestAd();
        awaitReport(unknown.getReports(), "onAdFailedToLoad(No content, 4)");

        // The SDK's listener is still that agent: callbacks for another placement leave it alone.
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "other");
        awaitRequest(r -> r.path.equals("/event") && r.json().optString("event").equals("ad_load_failed")
                && r.json().optString("blockYabbiID").equals("other"));
        // One more pass of the looper, so that any callback posted for the other placement would
        // already have reached the agent.
        awaitMain(() -> true);
        assertEquals(1, unknown.getReports().size());

        // A show that fails reaches the host too.
        server.addUnit("r1", new AdUnit(3, "https://cdn.example/video.mp4"));
        MediationAgent rewarded = agent(adapter.initRewarded(info(KEY)));
        rewarded.requestAd();
        AdWebBridge page = (AdWebBridge) shadowOf(loadedWebView(0)).getJavascriptInterface("DortanexSDK");
        page.reportLoad();
        awaitReport(rewarded.getReports(), "onAdLoaded");
        rewarded.showAd(app);
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(RewardedAdActivity.class, intent).setup();
        awaitReport(rewarded.getReports(), "onAdShown");
        // An error after the show reaches the host as a show failure, with the page's message and
        // code 1.
        page.reportError("decode error");
        awaitReport(rewarded.getReports(), "onAdFailedToShow(decode error, 1)");
    }
}
