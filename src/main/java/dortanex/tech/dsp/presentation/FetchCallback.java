package dortanex.tech.dsp.presentation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback for tracker pings, whose answers nobody reads: it only closes them.
 */
public final class FetchCallback implements Callback {
    final UrlFetcher fetcher;

    public FetchCallback(UrlFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * Failures are dropped; nothing retries.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Closing frees the connection; the body is never read.
        response.close();
    }
}
