/*
 * Drives interstitial ads end to end. A unit is registered on the test server and loaded through
 * DortanexCore, and its creative WebView is made to finish or fail through the shadow
 * WebViewClient. The test then checks the listener's calls, the recorded requests and the event
 * stream. show turns the intent that showAd starts into a real InterstitialAdActivity built with
 * Robolectric, because the shadow only records the intent. Other tests cover loads with several
 * creatives, an app activity that has been collected, the close countdown and delay,
 * PeriodicTimer's worker thread, and how load errors are mapped.
 */
package dortanex.tech.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.ads.PeriodicTimer;

import dortanex.tech.SdkTest;
import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.core.mediation.AdapterManager;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import dortanex.tech.dsp.presentation.ads.BaseAd;
import standin.AdServerStandIn;
import standin.AdServerStandIn.AdUnit;

public class InterstitialTest extends SdkTest {
    /**
     * The creative's only link. It must appear in the loaded markup and come back as the data of
     * the opened VIEW intent.
     */
    private static final String LANDING = "https://advertiser.example/landing";

    private AdUnit unit(int type) {
        AdUnit unit = new AdUnit(type, "<a href=\"" + LANDING + "\">Ad</a>");
        // A 200 ms close timeout keeps the wait for the close layout short in tests that don't set
        // their own.
        unit.closeTimeout = 200;
        return unit;
    }

    /** Loads p1 and plays its page finishing; gives the activity the app loaded it from. */
    private Activity load(AdUnit unit) throws Exception {
        server.addUnit("p1", unit);
        Activity activity = startApp();
        DortanexCore.setInterstitialListener(listener);
        // The listener is set through a queued call, so awaitTasks puts it in place before loadAd
        // can report anything.
        awaitTasks();
        DortanexCore.loadAd(activity, DortanexCore.INTERSTITIAL, "p1");
        return activity;
    }

    private static void finishPage(WebView webView) {
        // Calling onPageFinished on the client the SDK registered plays the page finishing, which
        // the tests treat as the event that completes a creative's load.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://adnet.example/ad");
    }

    private ActivityController<InterstitialAdActivity> show(Activity app) throws Exception {
        DortanexCore.showAd(app, DortanexCore.INTERSTITIAL, "p1");
        // showAd starts the screen asynchronously, so the main looper is polled until an intent is
        // recorded. The activity is then built from that same intent so its extras reach the
        // screen.
        awaitMain(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(InterstitialAdActivity.class, intent).setup();
    }

    @Test
    public void interstitialLoadsShowsIsClickedAndCloses() throws Exception {
        Activity app = load(unit(1));
        // The first WebView the SDK loaded holds the creative, and the ad still counts as loading
        // because its page has not finished.
        WebView creative = loadedWebView(0);
        assertTrue(DortanexCore.isAdLoading(DortanexCore.INTERSTITIAL, "p1"));
        // The ad request carries the init key as pubID, the placement as unitID, the app's package
        // as bundle, and the SDK version.
        JSONObject request = awaitRequest("POST", AdServerStandIn.AD_PATH).json();
        assertEquals(KEY, request.getString("pubID"));
        assertEquals("p1", request.getString("unitID"));
        assertEquals(app.getPackageName(), request.getString("bundle"));
        assertEquals("1.5.5", request.getJSONObject("sdk_info").getString("version"));
        assertTrue(shadowOf(creative).getLastLoadDataWithBaseURL().data.contains(LANDING));

        finishPage(creative);
        listener.await("onInterstitialLoaded(p1)");
        assertTrue(DortanexCore.isAdLoaded(DortanexCore.INTERSTITIAL, "p1"));
        assertTrue(DortanexCore.canLoadAd(DortanexCore.INTERSTITIAL, "p1"));

        InterstitialAdActivity screen = show(app).get();
        listener.await("onInterstitialShown(p1)");
        awaitRequest("GET", "/track/view/");
        TextView informer = screen.findViewById(R.id.infromer_text);
        assertEquals("Ad by Cabinet", informer.getText().toString());
        screen.findViewById(R.id.informer_button).performClick();
        // Advancing the main looper's clock by a second lets posts delayed by the click run before
        // the informer's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, informer.getVisibility());
        assertEquals("Advertiser LLC", ((TextView) screen.findViewById(R.id.advertiser)).getText().toString());
        View closeLayout = screen.findViewById(R.id.close_layout);
        // With the 200 ms timeout, the close layout becomes visible once the countdown ends.
        awaitMain(() -> closeLayout.getVisibility() == View.VISIBLE);

        // The pager shows the creative; a link in it fetches the click tracker and opens outside.
        assertTrue(isInside(creative, screen.findViewById(R.id.baraban)));
        // A true result means the SDK handled the link itself: it fetches the click tracker and
        // starts an ACTION_VIEW intent for the landing page instead of navigating the creative.
        assertTrue(shadowOf(creative).getWebViewClient().shouldOverrideUrlLoading(creative, LANDING));
        awaitRequest("GET", "/track/click/");
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(LANDING, opened.getDataString());

        screen.findViewById(R.id.close_button).performClick();
        listener.await("onInterstitialClosed(p1)");
        assertTrue(screen.isFinishing());
        // After closing, the ad is no longer loaded, but the placement can be loaded again.
        assertFalse(DortanexCore.isAdLoaded(DortanexCore.INTERSTITIAL, "p1"));
        assertTrue(DortanexCore.canLoadAd(DortanexCore.INTERSTITIAL, "p1"));

        awaitEvent("ad_clicked");
        // Waiting for ad_clicked first ensures all four events have arrived, so the first four can
        // be compared in order.
        assertEquals(Arrays.asList("ad_start_load", "ad_loaded", "ad_shown", "ad_clicked"), server.events().subList(0, 4));
        JSONObject event = awaitEvent("ad_start_load");
        assertEquals("p1", event.getString("blockYabbiID"));
        assertEquals("Cabinet", event.getString("cabinetName"));
        assertEquals("interstitial", event.getString("adFormat"));
        assertEquals(KEY, event.getString("publisherID"));
        assertEquals(1, event.getInt("step"));
    }

    @Test
    public void severalCreativesLoadBeforeTheAdCounts() throws Exception {
        AdUnit unit = unit(1);
        // With adCount set to 2, finishing the first page leads to two further ad requests. The
        // collected request ids show the first request has none and both follow-ups name "rid-1".
        unit.adCount = 2;
        load(unit);
        finishPage(loadedWebView(0));

        // Two more requests go out, each naming the first answer's request id.
        WebView second = loadedWebView(1);
        WebView third = loadedWebView(2);
        List<String> requestIds = new ArrayList<>();
        for (AdServerStandIn.Request request : server.requests()) {
            if (request.path.equals(AdServerStandIn.AD_PATH)) requestIds.add(request.json().optString("requestID", null));
        }
        assertEquals(Arrays.asList(null, "rid-1", "rid-1"), requestIds);

        finishPage(second);
        // A condition that is true at once just drains the main looper, so a load report queued by
        // the second page would already have run before the check.
        awaitMain(() -> true);
        assertFalse(listener.has("onInterstitialLoaded(p1)"));
        // A creative whose template fails still ends the load.
        shadowOf(third).getWebViewClient().onReceivedError(third, -2, "net::ERR_NAME_NOT_RESOLVED", "https://adnet.example/ad");
        listener.await("onInterstitialLoaded(p1)");
        // The WebView still finishes the failed page; the load is not reported again.
        finishPage(third);
        awaitMain(() -> true);
        // Exactly one onInterstitialLoaded may appear in the listener's calls, so the late finish
        // of the failed page must not report again.
        assertEquals(1, Collections.frequency(listener.calls, "onInterstitialLoaded(p1)"));
    }

    @Test
    public void anAdWhoseActivityIsGoneStillReportsItsLoad() throws Exception {
        Activity app = load(unit(1));
        WebView creative = loadedWebView(0);
        // Reflection reaches the adapter's interstitialAd and BaseAd's weak activity reference so
        // the test can clear it directly instead of relying on the garbage collector.
        Field held = DortanexAdapter.class.getDeclaredField("interstitialAd");
        held.setAccessible(true);
        Field activity = BaseAd.class.getDeclaredField("activity");
        activity.setAccessible(true);
        // The app's activity is collected while the page loads.
        ((WeakReference<?>) activity.get(held.get(AdapterManager.getInstance().getAdapter(0)))).clear();
        finishPage(creative);
        listener.await("onInterstitialLoaded(p1)");
    }

    @Test
    public void aPauseWithoutAStopKeepsTheCloseCountdownGoing() throws Exception {
        AdUnit unit = unit(1);
        // A one-second timeout ensures the countdown is still running when the screen pauses and
        // resumes.
        unit.closeTimeout = 1000;
        Activity app = load(unit);
        finishPage(loadedWebView(0));
        listener.await("onInterstitialLoaded(p1)");
        ActivityController<InterstitialAdActivity> screen = show(app);
        // Another window takes the focus for a moment: the screen pauses but is not stopped.
        screen.pause().resume();
        View closeLayout = screen.get().findViewById(R.id.close_layout);
        awaitMain(() -> closeLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Each tick records the thread it ran on, so the test can later join that thread and see
     * whether the timer ended it.
     */
    private static PeriodicTimer timer(long limitMillis, List<Thread> workers) {
        return new PeriodicTimer(10, limitMillis) {
            @Override public void onTick(long elapsedMillis) { workers.add(Thread.currentThread()); }
            @Override public void onFinish() { }
            @Override public void onCycleComplete() { }
        };
    }

    @Test
    public void aCountdownEndsItsThreadWhenItFinishesOrStops() throws Exception {
        List<Thread> finished = new CopyOnWriteArrayList<>();
        timer(30, finished).start();
        // With a limit of 30 the test expects three ticks. The worker thread must then end within
        // the five-second join.
        awaitMain(() -> finished.size() == 3);
        finished.get(0).join(5000);
        assertFalse(finished.get(0).isAlive());

        List<Thread> stopped = new CopyOnWriteArrayList<>();
        PeriodicTimer endless = timer(PeriodicTimer.NO_LIMIT, stopped);
        endless.start();
        awaitMain(() -> !stopped.isEmpty());
        // A timer with NO_LIMIT never finishes by itself, so only stop can end its thread.
        endless.stop();
        stopped.get(0).join(5000);
        assertFalse(stopped.get(0).isAlive());
    }

    @Test
    public void loadFailuresReachTheListenerWithTheMappedCode() throws Exception {
        server.addUnit("p1", unit(1));
        server.addUnit("r1", unit(3));
        // A load made before initialize has answered fails, and the placement loads after it.
        DortanexCore.setInterstitialListener(listener);
        awaitTasks();
        // The load comes from a bare activity before startApp has initialized the SDK, so it
        // fails. The same placement then loads normally once the app has started.
        DortanexCore.loadAd(Robolectric.buildActivity(Activity.class).setup().get(), DortanexCore.INTERSTITIAL, "p1");
        listener.await("onInterstitialLoadFail(p1)");
        Activity app = startApp();
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "p1");
        finishPage(loadedWebView(0));
        listener.await("onInterstitialLoaded(p1)");

        // An unknown unit: the server's error message, mapped by DortanexAdapter.
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "unknown");
        listener.await("onInterstitialLoadFail(unknown)");
        // The expected code comes from mapError applied to the message the server sends for an
        // unknown unit, so the test follows the adapter's own mapping.
        assertEquals(DortanexAdapter.mapError(new Exception("No content"), null).getCode(), listener.lastError().getCode());
        awaitEvent("ad_load_failed");

        // A rewarded unit asked for as an interstitial.
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "r1");
        listener.await("onInterstitialLoadFail(r1)");
        // Code 6 reports a unit of the wrong type. canLoadAd stays true afterwards, so the failure
        // does not block the placement.
        assertEquals(6, listener.lastError().getCode());
        assertTrue(DortanexCore.canLoadAd(DortanexCore.INTERSTITIAL, "r1"));
    }

    @Test
    public void closeDelayCountsDownOnTheProgressBar() throws Exception {
        AdUnit unit = unit(1);
        unit.closeTimeout = 0;
        // A zero timeout makes closing available at once. The 600 ms delay adds a wait after the
        // user asks to close, shown on the progress bar.
        unit.closeDelay = 600;
        Activity app = load(unit);
        finishPage(loadedWebView(0));
        listener.await("onInterstitialLoaded(p1)");
        InterstitialAdActivity screen = show(app).get();

        // Back starts the delay: the bar becomes visible and fills while the closed callback is
        // still pending, then ends at 100 as the screen finishes.
        screen.getOnBackPressedDispatcher().onBackPressed();
        ProgressBar progress = screen.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        awaitMain(() -> progress.getProgress() > 0);
        assertFalse(listener.has("onInterstitialClosed(p1)"));
        listener.await("onInterstitialClosed(p1)");
        assertEquals(100, progress.getProgress());
        assertTrue(screen.isFinishing());
    }
}
