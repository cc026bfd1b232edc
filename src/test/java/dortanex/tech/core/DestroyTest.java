/*
 * Tests destroyAd for one placement and for a whole ad type. A destroyed ad no longer counts as
 * loaded, and the next load sends a new ad request. Destroying one interstitial can make the show
 * of another fail. Destroying a banner leaves interstitials alone. Loads are finished by hand,
 * through the creative WebView's client or the rewarded page's bridge, since Robolectric runs no
 * page.
 */
package dortanex.tech.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;

import dortanex.tech.RecordingWebView;
import dortanex.tech.SdkTest;
import dortanex.tech.dsp.presentation.ads.AdWebBridge;
import dortanex.tech.unfiled.BannerConfig;
import standin.AdServerStandIn;
import standin.AdServerStandIn.AdUnit;

public class DestroyTest extends SdkTest {

    private long adRequests() {
        return server.requests().stream().filter(r -> r.path.equals(AdServerStandIn.AD_PATH)).count();
    }

    @Test
    public void destroyingAPlacementDropsItsAdAndTheNextLoadStartsAgain() throws Exception {
        server.addUnit("p1", new AdUnit(1, "<p>Ad</p>"));
        Activity app = startApp();
        DortanexCore.setInterstitialListener(listener);
        awaitTasks();
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "p1");
        WebView creative = loadedWebView(0);
        shadowOf(creative).getWebViewClient().onPageFinished(creative, "https://adnet.example/ad");
        listener.await("onInterstitialLoaded(p1)");

        DortanexCore.destroyAd(DortanexCore.INTERSTITIAL, "p1");
        awaitTasks();
        assertFalse(DortanexCore.isAdLoaded(DortanexCore.INTERSTITIAL, "p1"));
        // Destroying sent no request, so there is still one fetch. The reload below makes the
        // second.
        assertEquals(1, adRequests());
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "p1");
        loadedWebView(1);
        assertEquals(2, adRequests());

        // A placement that never loaded: the SDK only logs.
        DortanexCore.destroyAd(DortanexCore.INTERSTITIAL, "never-loaded");
        awaitTasks();
        // Only onInterstitialLoaded(p1) was recorded. Destroying an unknown placement added
        // nothing, and the reload's page was never finished.
        assertEquals(1, listener.calls.size());
    }

    private void loadInterstitial(Activity app, String placement) throws Exception {
        // The index of the WebView this load will create. It is taken before loading, because
        // earlier loads already fill the list.
        int index = RecordingWebView.LOADED.size();
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, placement);
        WebView creative = loadedWebView(index);
        shadowOf(creative).getWebViewClient().onPageFinished(creative, "https://adnet.example/ad");
        listener.await("onInterstitialLoaded(" + placement + ")");
    }

    @Test
    public void afterAnotherPlacementIsDestroyedAShowFailsOrGoesOn() throws Exception {
        for (String placement : new String[]{"p1", "p2", "p3"}) server.addUnit(placement, new AdUnit(1, "<p>Ad</p>"));
        Activity app = startApp();
        DortanexCore.setInterstitialListener(listener);
        DortanexCore.setBannerListener(listener);
        loadInterstitial(app, "p1");
        loadInterstitial(app, "p2");

        // The adapter holds one interstitial, p2's: once p2 is destroyed, showing p1 fails, and p1
        // can load again.
        DortanexCore.destroyAd(DortanexCore.INTERSTITIAL, "p2");
        awaitTasks();
        DortanexCore.showAd(app, DortanexCore.INTERSTITIAL, "p1");
        listener.await("onInterstitialShowFailed(p1)");
        // After the failed show, p1 can be loaded again.
        assertTrue(DortanexCore.canLoadAd(DortanexCore.INTERSTITIAL, "p1"));

        // Destroying a banner leaves the interstitial alone.
        loadInterstitial(app, "p3");
        DortanexCore.loadBanner(app, "b1", new BannerConfig());
        listener.await("onBannerLoadFail(b1)");
        DortanexCore.destroyAd(DortanexCore.BANNER, "b1");
        awaitTasks();
        DortanexCore.showAd(app, DortanexCore.INTERSTITIAL, "p3");
        // The show goes on: an activity is started and no show failure for p3 is recorded.
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertFalse(listener.has("onInterstitialShowFailed(p3)"));
    }

    @Test
    public void destroyingATypeDropsEveryAdOfIt() throws Exception {
        server.addUnit("r1", new AdUnit(3, "https://cdn.example/1.mp4"));
        server.addUnit("r2", new AdUnit(3, "https://cdn.example/2.mp4"));
        Activity app = startApp();
        DortanexCore.setRewardedListener(listener);
        awaitTasks();
        for (String placement : new String[]{"r1", "r2"}) {
            // Each rewarded load adds one WebView, so the current list size is the index of the
            // one about to be created.
            int index = RecordingWebView.LOADED.size();
            DortanexCore.loadAd(app, DortanexCore.REWARDED, placement);
            ((AdWebBridge) shadowOf(loadedWebView(index)).getJavascriptInterface("DortanexSDK")).reportLoad();
            listener.await("onRewardedLoaded(" + placement + ")");
        }
        assertTrue(DortanexCore.isAdLoaded(DortanexCore.REWARDED, "r1"));

        // Giving only a type drops r1 and r2 alike.
        DortanexCore.destroyAd(DortanexCore.REWARDED);
        awaitTasks();
        assertFalse(DortanexCore.isAdLoaded(DortanexCore.REWARDED, "r1"));
        assertFalse(DortanexCore.isAdLoaded(DortanexCore.REWARDED, "r2"));
    }
}
