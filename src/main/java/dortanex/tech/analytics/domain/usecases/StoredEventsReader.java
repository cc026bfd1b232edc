/*
 * Reads every event JSON saved in SharedPreferences through the JsonPreferenceStore and returns
 * them together as one map of String keys to JSONObject values.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

import app.network.JsonPreferenceStore;
import app.events.transport.SharedPrefsJsonStore;

public final class StoredEventsReader {
    final JsonPreferenceStore delegate;

    public StoredEventsReader(JsonPreferenceStore store) {
        this.delegate = store;
    }

    public HashMap<String, JSONObject> readStoredEvents(SharedPreferences preferences) {
        return this.delegate.loadAll(preferences);
    }
}
