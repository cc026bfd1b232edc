package dortanex.tech.analytics;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Callback for the click and show calls, whose answers nobody reads: it only closes them.
 */
public final class DummyCallback implements Callback {
    final ISAnalyticService service;

    public DummyCallback(ISAnalyticService service) {
        this.service = service;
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
