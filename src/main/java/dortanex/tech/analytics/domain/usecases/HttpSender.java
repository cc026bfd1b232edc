/*
 * Enqueues requests asynchronously on a TLS-only OkHttp client, leaving all response and failure
 * handling to the Callback the caller passes in.
 */
package dortanex.tech.analytics.domain.usecases;

import java.util.Collections;

import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class HttpSender {
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
            .build();

    public void enqueue(Request request, Callback callback) {
        this.client.newCall(request).enqueue(callback);
    }
}
