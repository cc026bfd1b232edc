/*
 * Resends one event stored as JSON in SharedPreferences under a fixed key. It rebuilds the request
 * through a NetworkApi and enqueues it on a TLS-only client. PersistedEventCallback removes the
 * stored entry only when the server answers 200, so after a failure or any other status the entry
 * stays for another try.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.util.Collections;

import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import app.network.JsonPreferenceStore;
import app.network.NetworkApi;

public final class PersistedEventSender {
    final Callback callback = new PersistedEventCallback(this);
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
            .build();
    /**
     * Names the one stored entry this sender handles; the callback reads this same field to remove
     * that entry.
     */
    final String key;
    final SharedPreferences preferences;
    final JsonPreferenceStore store;

    public PersistedEventSender(SharedPreferences sharedPreferences, String key, JsonPreferenceStore jsonPreferenceStore) {
        this.preferences = sharedPreferences;
        this.store = jsonPreferenceStore;
        this.key = key;
    }

    /**
     * The NetworkApi builds the request from the stored JSON.
     */
    public void send(NetworkApi networkApi) {
        // Each call reloads the entry from preferences.
        JSONObject json = this.store.loadJson(this.preferences, this.key);
        if (json == null) {
            // An entry that can't be read is dropped instead of sent.
            this.store.remove(this.preferences, this.key);
            return;
        }
        Request request = networkApi.createRequest(json);
        this.httpClient.newCall(request).enqueue(this.callback);
    }
}
