package dortanex.tech.dsp.domain.usecases;

import android.content.Context;

import app.ads.ResultCallback;
import app.callbacks.AdLoadCallback;
import app.request.LocationFetcher;

/**
 * The ContextRequestUseCase class passes a context request on to its provider.
 */
public final class ContextRequestUseCase {

    /**
     * Starts the provider's request with the given context and callback.
     *
     * @param ctx The context of the application.
     * @param callback The callback to be invoked when the request is completed.
     * @param provider The provider that performs the request.
     */
    public void invoke(Context ctx, ResultCallback callback, AdLoadCallback provider) {
        // provider must be a LocationFetcher. Any other AdLoadCallback throws ClassCastException
        // before the request starts.
        LocationFetcher locationFetcher = (LocationFetcher) provider;
        locationFetcher.requestAd(ctx, callback);
    }

}
