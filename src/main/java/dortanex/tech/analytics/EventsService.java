/*
 * Builds analytics events from per-instance ad settings plus a process-wide preferences store and
 * package name, then hands each event to an uploader. The first instance built with a Context
 * opens storage and resends every event already kept there. makeEvent sends nothing until the
 * publisher ID and cabinet name have been set. Each instance numbers its events with its own step
 * counter and tags them with two random IDs that are fixed at construction.
 */
package dortanex.tech.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

import okhttp3.Request;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.analytics.domain.usecases.EventRequestBuilder;
import dortanex.tech.analytics.domain.usecases.EventUploader;
import dortanex.tech.analytics.domain.usecases.PersistedEventSender;
import dortanex.tech.analytics.domain.usecases.StoredEventsReader;
import app.events.transport.SharedPrefsJsonStore;

public class EventsService {
    private static final String TAG = "dortanex-event-service";
    /**
     * Static, so the first Context constructor sets it and every later instance shares it,
     * including instances made without a Context.
     */
    private static String bundleID;
    private static SharedPreferences storage;
    private String adFormat;
    private String cabinetName;
    private String placementName;
    private String publisherID;
    /**
     * Per-instance counter that starts at 0 and is raised before each event is built, so the first
     * event sent carries step 1.
     */
    private int step;
    private final String parentRequestID;
    private final String randomRequestID;
    public EventsService(Context context) {
        // Only the first Context-built instance in the process opens storage and replays stored
        // events; later instances skip both steps.
        if (storage == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("DortanexEventStorage", Context.MODE_PRIVATE);
            setStorage(sharedPreferences);
            sendExistedEvents();
        }
        if (bundleID == null) {
            setBundleID(context.getPackageName());
        }
        parentRequestID = generateRandomRequestID();
        randomRequestID = generateRandomRequestID();
    }
    /**
     * Leaves the static storage and bundle ID as they are; if no Context instance was ever made,
     * bundleID stays null and makeEvent sends nothing.
     */
    public EventsService() {
        this.parentRequestID = generateRandomRequestID();
        this.randomRequestID = generateRandomRequestID();
    }
    private String generateRandomRequestID() {
        SecureRandom random = new SecureRandom();
        // Twelve random bytes, each written as two lowercase hex digits, give a 24-character ID.
        byte[] bytes = new byte[12];
        random.nextBytes(bytes);
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            hexString.append(String.format("%02x", bytes[i]));
        }
        return hexString.toString();
    }
    private void sendExistedEvents() {
        app.events.transport.EventRequestBuilder networkApi = new app.events.transport.EventRequestBuilder();
        SharedPrefsJsonStore store = new SharedPrefsJsonStore();
        StoredEventsReader reader = new StoredEventsReader(store);
        // One sender per stored request ID, each resending its own entry with the same network API and
        // store.
        for (String requestID : reader.readStoredEvents(storage).keySet()) {
            PersistedEventSender sender = new PersistedEventSender(storage, requestID, store);
            sender.send(networkApi);
        }
    }
    private static void setBundleID(String bundleID) {
        EventsService.bundleID = bundleID;
    }
    private void setStep(int step) {
        this.step = step;
    }
    private static void setStorage(SharedPreferences storage) {
        EventsService.storage = storage;
    }
    public void makeEvent(String eventName, String requestID, String message, String networkName) {
        // Both setters below turn null into an empty string, so calling them at all passes this
        // check; bundleID comes only from the Context constructor.
        if (publisherID != null && bundleID != null && cabinetName != null) {
            setStep(step + 1);
            // A null requestID falls back to this instance's random ID, and a missing placement or
            // ad format becomes "undefined".
            EventRequest request = new EventRequest(requestID == null ? randomRequestID : requestID, parentRequestID, placementName == null ? "undefined" : placementName, eventName, adFormat == null ? "undefined" : adFormat, step, message, networkName, publisherID, bundleID, cabinetName);
            Log.i(TAG, "Prepared event: " + request);
            app.events.transport.EventRequestBuilder networkApi = new app.events.transport.EventRequestBuilder();
            SharedPrefsJsonStore js = new SharedPrefsJsonStore();
            EventRequestBuilder rb = new EventRequestBuilder(networkApi);
            Request r = rb.buildRequest(request);
            // The step has already been raised, so an event whose request fails to build still
            // uses up its number.
            if (r == null) return;
            EventUploader eventUploader = new EventUploader(storage, js);
            eventUploader.send(r);
        }
    }
    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }
    public void setCabinetName(String cabinetName) {
        this.cabinetName = cabinetName == null ? "" : cabinetName;
    }
    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }
    public void setPublisherID(String publisherID) {
        this.publisherID = (publisherID == null ? "" : publisherID);
    }
}
