/*
 * Sends requests asynchronously on its own OkHttp client and, when delivery fails, saves the
 * request body as JSON into SharedPreferences through a JsonPreferenceStore so it can be resent
 * later. The shared UploadCallback calls storeFailedCall on a network failure or on any status
 * other than 200.
 */
package dortanex.tech.analytics.domain.usecases;

import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Collections;

import app.network.JsonPreferenceStore;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;


public final class EventUploader {
    final Callback callback = new UploadCallback(this);
    /**
     * With COMPATIBLE_TLS as the only connection spec, this client refuses plain HTTP connections.
     */
    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
            .build();
    final SharedPreferences preferences;
    final JsonPreferenceStore storage;

    public EventUploader(SharedPreferences sharedPreferences, JsonPreferenceStore jsonPreferenceStore) {
        this.preferences = sharedPreferences;
        this.storage = jsonPreferenceStore;
    }

    // Keeps the body of a request that was not delivered so it can be sent again later.
    void storeFailedCall(Call call) {
        RequestBody body = call.request().body();
        // A request with no body, such as a GET, leaves nothing to store.
        if (body == null) {
            return;
        }
        JSONObject eventJson = readBodyJson(body);
        if (eventJson == null) {
            return;
        }
        this.storage.save(this.preferences, eventJson);
    }

    private JSONObject readBodyJson(RequestBody body) {
        Buffer buffer = new Buffer();
        try {
            // The body is written into an in-memory buffer and parsed; if it can't be written or
            // isn't a JSON object, null is returned and nothing is saved.
            body.writeTo(buffer);
            String requestStr = buffer.readUtf8();
            return new JSONObject(requestStr);
        } catch (IOException | JSONException ex) {
        }
        return null;
    }

    public void send(Request req) {
        this.httpClient.newCall(req).enqueue(this.callback);
    }

}
