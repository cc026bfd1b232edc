/*
 * Sends GET requests asynchronously with OkHttp and hands every response or failure to one
 * FetchCallback built around this fetcher. setClient must be called before loadUrl.
 */
package dortanex.tech.dsp.presentation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class UrlFetcher {
    private OkHttpClient client;
    private final Callback responseCallback = new FetchCallback(this);

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    public void loadUrl(String url) {
        // OkHttp's url(String) throws IllegalArgumentException for text that is not an http or
        // https URL.
        final Request request = new Request.Builder().url(url).get().build();
        final Call call = client.newCall(request);
        call.enqueue(responseCallback);
    }
}
