/*
 * Checks how SDK-wide settings made through DortanexCore show up in what the test server records:
 * consent and the location permission deciding whether a geo block is sent, a custom platform
 * value, the version and what may be loaded, the order of queued calls, and concurrent first
 * access to AdManager. Each test starts the app through the SdkTest base, changes a setting, waits
 * with awaitTasks for the SDK's queued work to run, then loads an ad and reads the captured JSON
 * request or event.
 */
package dortanex.tech.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import dortanex.tech.SdkTest;
import dortanex.tech.ShadowLocationServices;
import standin.AdServerStandIn;
import standin.AdServerStandIn.AdUnit;

public class SettingsTest extends SdkTest {

    /**
     * The unit is registered before loading so the server has an answer. The ad request is then
     * picked out of all recorded requests by its path and unitID, so each call needs its own
     * placement name to avoid matching an earlier request.
     */
    private JSONObject adRequest(Activity app, String placement) throws Exception {
        server.addUnit(placement, new AdUnit(1, "<p>Ad</p>"));
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, placement);
        return awaitRequest(r -> r.path.equals(AdServerStandIn.AD_PATH) && r.json().optString("unitID").equals(placement)).json();
    }

    @Test
    public void consentWithThePermissionSendsTheLastLocation() throws Exception {
        // The shadow location services hand back this fix, so latitude 55.75, longitude 37.62 and
        // accuracy 12 must come back unchanged as latitude, longitude and precision in the
        // request's geo object.
        Location location = new Location("fused");
        location.setLatitude(55.75);
        location.setLongitude(37.62);
        location.setAccuracy(12f);
        ShadowLocationServices.lastLocation = location;
        Activity app = startApp();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DortanexCore.setUserConsent(true);
        // setUserConsent takes effect through the SDK's task queue, so awaitTasks must run before
        // hasUserConsent or a request can reflect it.
        awaitTasks();
        assertTrue(DortanexCore.hasUserConsent());

        JSONObject geo = adRequest(app, "with-consent").getJSONObject("geo");
        assertEquals(55.75, geo.getDouble("latitude"), 1e-9);
        assertEquals(37.62, geo.getDouble("longitude"), 1e-9);
        assertEquals(12.0, geo.getDouble("precision"), 1e-9);

        // Consent is still on here and only the permission is removed, so a missing geo shows that
        // the permission alone gates the location.
        shadowOf(app.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertFalse(adRequest(app, "no-permission").has("geo"));

        // The permission is granted again before consent is withdrawn, so the next missing geo can
        // only be due to consent.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DortanexCore.setUserConsent(false);
        awaitTasks();
        assertFalse(DortanexCore.hasUserConsent());
        assertFalse(adRequest(app, "no-consent").has("geo"));

        // With location services off the lookup fails; the request goes out without a location.
        ShadowLocationServices.failure = new IllegalStateException("location services are off");
        DortanexCore.setUserConsent(true);
        awaitTasks();
        // The failure is cleared in finally because the field is static and shared: later tests
        // would otherwise get no location even when this assertion fails.
        try {
            assertFalse(adRequest(app, "location-off").has("geo"));
        } finally {
            ShadowLocationServices.failure = null;
        }
    }

    @Test
    public void thePlatformCustomParamReachesTheRequest() throws Exception {
        Activity app = startApp();
        // With no custom value set, sdk_info.platform is "android".
        assertEquals("android", adRequest(app, "default").getJSONObject("sdk_info").getString("platform"));

        DortanexCore.setCustomParams("PLATFORM", "unity");
        awaitTasks();
        assertEquals("unity", adRequest(app, "unity").getJSONObject("sdk_info").getString("platform"));
    }

    @Test
    public void versionAndWhatCanBeLoaded() throws Exception {
        assertEquals("1.5.5", DortanexCore.getSdkVersion());
        // Before startApp has initialized the SDK, canLoadAd is false even for a valid format.
        // Afterwards interstitials can load, but an unknown format number such as 7 cannot.
        assertFalse(DortanexCore.canLoadAd(DortanexCore.INTERSTITIAL, "p1"));

        startApp();
        assertTrue(DortanexCore.canLoadAd(DortanexCore.INTERSTITIAL, "p1"));
        assertFalse(DortanexCore.canLoadAd(7, "p1"));
    }

    @Test
    public void callsRunInTheOrderTheAppMadeThem() throws Exception {
        Activity app = startApp();
        // Twenty cabinet changes and loads are queued without waiting in between. If the SDK
        // reordered them, a load would pick up a later cabinet, so the ad_start_load event for
        // "u<i>" must carry "Cabinet <i>".
        for (int i = 0; i < 20; i++) {
            DortanexCore.setCustomParams("CABINET", "Cabinet " + i);
            DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "u" + i);
        }
        for (int i = 0; i < 20; i++) {
            String placement = "u" + i;
            JSONObject start = awaitRequest(r -> r.path.equals("/event") && r.json().optString("event").equals("ad_start_load")
                    && r.json().optString("blockYabbiID").equals(placement)).json();
            assertEquals("Cabinet " + i, start.getString("cabinetName"));
        }
    }

    @Test
    public void theFirstCallsFromSeveralThreadsShareOneAdManager() throws Exception {
        // The SDK's thread and the app's threads may each make the first call; eight are released
        // together.
        ExecutorService threads = Executors.newFixedThreadPool(8);
        // Fifty rounds, each from a reset SDK, give the race many chances. The barrier releases
        // all eight getInstance calls at once, and exactly one distinct manager may come back.
        for (int start = 0; start < 50; start++) {
            resetSdk();
            CyclicBarrier together = new CyclicBarrier(8);
            Callable<AdManager> call = () -> {
                together.await();
                return AdManager.getInstance();
            };
            List<Callable<AdManager>> calls = Collections.nCopies(8, call);
            Set<AdManager> managers = new HashSet<>();
            for (Future<AdManager> manager : threads.invokeAll(calls)) managers.add(manager.get());
            assertEquals("fresh start " + start, 1, managers.size());
        }
        threads.shutdown();
    }
}
