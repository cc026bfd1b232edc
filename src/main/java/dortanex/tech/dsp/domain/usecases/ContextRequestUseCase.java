package dortanex.tech.dsp.domain.usecases;

import android.content.Context;

import app.ads.ResultCallback;
import app.callbacks.AdLoadCallback;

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
        provider.fetchLocation(ctx, callback);
    }

}
