package dortanex.tech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dortanex.tech.analytics.EventsService;
import dortanex.tech.analytics.UnexpectedErrorService;
import dortanex.tech.core.AdManager;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.BannerListener;
import dortanex.tech.core.DortanexCore;
import dortanex.tech.core.InitializationListener;
import dortanex.tech.core.InterstitialListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.core.mediation.AdapterManager;
import dortanex.tech.unfiled.AdException;
import standin.AdServerStandIn;

/**
 * Base of the SDK's tests: each starts with a fresh SDK (its singletons are process-wide) and the
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    /**
     * The publisher key every test initializes with. The adapter tests also use it as appId.
     */
    protected static final String KEY = "0b5f7a43-9c1e-4d2a-8f6b-3e7c1d9a2b40";
    protected AdServerStandIn server;
    protected final Recorder listener = new Recorder();

    @Before
    public void startSdkAndServer() throws Exception {
        resetSdk();
        // Clearing the list makes loadedWebView indexes count from this test's first page.
        RecordingWebView.LOADED.clear();
        server = AdServerStandIn.start();
    }

    @After
    public void stopServer() throws Exception {
        // Requests still on their way (events, trackers) reach the stand-in before it closes.
        awaitTasks();
        // Waits until the request count stays the same over one 300 ms pause, so each test ends at
        // least 300 ms later.
        int seen;
        do {
            seen = server.requests().size();
            Thread.sleep(300);
        } while (seen != server.requests().size());
        server.close();
    }

    /** Drops the SDK's singletons, as a new process would start without them. */
    protected static void resetSdk() throws Exception {
        // These names must match the SDK's static fields. After a rename, getDeclaredField throws
        // and every test fails before it starts.
        setStatic(AdManager.class, "instance", null);
        setStatic(AdapterManager.class, "instance", null);
        setStatic(UnexpectedErrorService.class, "singleInstance", null);
        setStatic(EventsService.class, "storage", null);
        setStatic(EventsService.class, "bundleID", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The fields must not be final: a reflective set on a static final field throws
        // IllegalAccessException.
        field.set(null, value);
    }

    /** Runs DortanexCore.initialize; the future gives null on success, else the failure. */
    protected static AdException initialize(String key) throws Exception {
        // Only the first callback counts. A later one leaves the future unchanged.
        CompletableFuture<AdException> result = new CompletableFuture<>();
        DortanexCore.initialize(key, new InitializationListener() {
            @Override
            public void onInitializeSuccess() {
                result.complete(null);
            }

            @Override
            public void onInitializeFailed(AdException error) {
                result.complete(error);
            }
        });
        // Throws TimeoutException when neither callback comes within 30 s.
        return result.get(30, TimeUnit.SECONDS);
    }

    /** The app's part before any ad: its label, its custom params, and the SDK initialized. */
    protected Activity startApp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getApplicationInfo().nonLocalizedLabel = "Example app";
        DortanexCore.setCustomParams("CABINET", "Cabinet");
        DortanexCore.setCustomParams("PUBLISHER_URL", "https://publisher.example");
        if (initialize(KEY) != null) throw new AssertionError("not initialized");
        return activity;
    }

    /** Waits for the SDK's queued tasks, which DortanexCore runs on a thread that ends with them. */
    protected static void awaitTasks() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // join gives up silently after 20 s. A thread started after this scan is not waited
            // for.
            if (thread.getName().equals("dortanex.tech.thread")) thread.join(20_000);
        }
    }

    /** The WebView the SDK loaded its index-th page into, once it has. */
    protected static android.webkit.WebView loadedWebView(int index) throws InterruptedException {
        awaitMain(() -> RecordingWebView.LOADED.size() > index);
        return RecordingWebView.LOADED.get(index);
    }

    /** Whether the view stands somewhere inside the ancestor. */
    protected static boolean isInside(View view, View ancestor) {
        // The walk stops at the first parent that is not a View. A view is not counted as inside
        // itself.
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == ancestor) return true;
        }
        return false;
    }

    /** Waits, running the main looper, for a request that matches; gives the first that does. */
    protected AdServerStandIn.Request awaitRequest(Predicate<AdServerStandIn.Request> match) throws InterruptedException {
        awaitMain(() -> server.requests().stream().anyMatch(match));
        // When several requests match, the first one to arrive is given.
        return server.requests().stream().filter(match).findFirst().get();
    }

    protected AdServerStandIn.Request awaitRequest(String method, String pathStart) throws InterruptedException {
        return awaitRequest(r -> r.method.equals(method) && r.path.startsWith(pathStart));
    }

    /** The first event of that name that reached POST /event. */
    protected JSONObject awaitEvent(String name) throws InterruptedException {
        return awaitRequest(r -> r.path.equals("/event") && r.json().optString("event").equals(name)).json();
    }

    /** Runs the main looper until the condition holds, as the app's main thread would. */
    protected static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        // The condition is checked first, so one that already holds returns without idling the
        // looper.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // idle() runs whatever was posted to the main looper so far. The sleep gives other
            // threads time to move.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Records every listener callback as "name(placement)" and lets a test wait for one. */
    public static class Recorder implements InterstitialListener, RewardedListener, BannerListener {
        /**
         * These lists are not thread-safe. Read them through the synchronized methods while
         * callbacks may still arrive.
         */
        public final List<String> calls = new ArrayList<>();
        public final List<AdException> errors = new ArrayList<>();

        private synchronized void record(String name, AdPayload info, AdException error) {
            // Entries look like "onBannerLoaded(b1)". A null info throws here.
            calls.add(name + "(" + info.getPlacementName() + ")");
            if (error != null) errors.add(error);
        }

        public synchronized boolean has(String call) {
            return calls.contains(call);
        }

        /** Waits, running the main looper, until the call has been made. */
        public void await(String call) throws InterruptedException {
            awaitMain(() -> has(call));
        }

        public synchronized AdException lastError() {
            // Throws IndexOutOfBoundsException when no error has been recorded.
            return errors.get(errors.size() - 1);
        }

        @Override public void onInterstitialLoadFail(AdPayload info, AdException error) { record("onInterstitialLoadFail", info, error); }
        @Override public void onInterstitialLoaded(AdPayload info) { record("onInterstitialLoaded", info, null); }
        @Override public void onInterstitialShowFailed(AdPayload info, AdException error) { record("onInterstitialShowFailed", info, error); }
        @Override public void onInterstitialShown(AdPayload info) { record("onInterstitialShown", info, null); }
        @Override public void onInterstitialClosed(AdPayload info) { record("onInterstitialClosed", info, null); }
        @Override public void onRewardedLoadFail(AdPayload info, AdException error) { record("onRewardedLoadFail", info, error); }
        @Override public void onRewardedLoaded(AdPayload info) { record("onRewardedLoaded", info, null); }
        @Override public void onRewardedShowFailed(AdPayload info, AdException error) { record("onRewardedShowFailed", info, error); }
        @Override public void onRewardedShown(AdPayload info) { record("onRewardedShown", info, null); }
        @Override public void onRewardedClosed(AdPayload info) { record("onRewardedClosed", info, null); }
        @Override public void onUserRewarded(AdPayload info) { record("onUserRewarded", info, null); }
        @Override public void onRewardedVideoStarted(AdPayload info) { record("onRewardedVideoStarted", info, null); }
        @Override public void onRewardedVideoCompleted(AdPayload info) { record("onRewardedVideoCompleted", info, null); }
        @Override public void onBannerLoadFail(AdPayload info, AdException error) { record("onBannerLoadFail", info, error); }
        @Override public void onBannerLoaded(AdPayload info) { record("onBannerLoaded", info, null); }
        @Override public void onBannerShown(AdPayload info) { record("onBannerShown", info, null); }
        @Override public void onBannerShowFailed(AdPayload info, AdException error) { record("onBannerShowFailed", info, error); }
        @Override public void onBannerClosed(AdPayload info) { record("onBannerClosed", info, null); }
    }
}
