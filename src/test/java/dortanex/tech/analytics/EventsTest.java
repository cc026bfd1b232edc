/*
 * Checks the SDK's analytics events. Events that fail to send are kept in shared preferences and
 * sent again on the next start. Event times are written with Latin digits even under a Persian
 * locale. An exception on the SDK's own thread becomes an unexpected_error event. Each test starts
 * the app, then triggers events by loading an interstitial for a placement the server does not
 * know.
 */
package dortanex.tech.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.Map;

import org.junit.Test;

import dortanex.tech.SdkTest;
import dortanex.tech.core.DortanexCore;

public class EventsTest extends SdkTest {

    @Test
    public void undeliveredEventsAreKeptAndSentOnTheNextStart() throws Exception {
        Activity app = startApp();
        SharedPreferences storage = app.getSharedPreferences("DortanexEventStorage", Context.MODE_PRIVATE);
        // While the server answers events with 500, each event stays in storage. The test waits
        // until at least two entries are kept.
        server.eventStatus = 500;
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "unknown");
        awaitMain(() -> storage.getAll().size() >= 2);
        Map<String, ?> kept = storage.getAll();
        String keptBody = String.valueOf(kept.values().iterator().next());
        assertTrue(keptBody.contains("\"event\""));

        // The next start: its first EventsService sends the kept events again, and drops them on 200.
        server.eventStatus = 200;
        // resetSdk clears the events service's storage field, so the next start reads the kept
        // entries again.
        resetSdk();
        app = startApp();
        int before = server.events().size();
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "unknown");
        // Waits until every old key has left storage, then finds one of the kept bodies resent
        // unchanged.
        awaitMain(() -> storage.getAll().keySet().stream().noneMatch(kept::containsKey));
        awaitRequest(r -> r.path.equals("/event") && r.body.equals(keptBody));
        assertTrue(server.events().size() >= before + kept.size());
    }

    @Test
    public void eventTimesHaveLatinDigitsInEveryLocale() throws Exception {
        Activity app = startApp();
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "unknown");
        awaitEvent("ad_start_load");
        // The stand-in's own TLS needs a Latin-digit locale while it makes its certificates.
        Locale.setDefault(Locale.forLanguageTag("fa-IR"));
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "persian");
        String time = awaitRequest(r -> r.path.equals("/event") && r.json().optString("blockYabbiID").equals("persian"))
                .json().getString("dateTime");
        // Java's \d matches only ASCII digits by default. The pattern is a date, T, the time and a
        // signed hh:mm offset.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d\\d:\\d\\d"));
    }

    @Test
    public void anExceptionInsideASdkTaskBecomesAnEvent() throws Exception {
        Activity app = startApp();
        DortanexCore.loadAd(app, DortanexCore.INTERSTITIAL, "unknown");
        awaitEvent("ad_load_failed");

        // No activity: the load throws on the SDK's own thread.
        DortanexCore.loadAd(null, DortanexCore.INTERSTITIAL, "p9");
        // The error event carries the key the SDK was initialized with.
        assertEquals(KEY, awaitEvent("unexpected_error").getString("publisherID"));
    }
}
