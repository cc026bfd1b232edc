package dortanex.tech.dsp.domain.usecases;

import app.ads.ResultCallback;

/**
 * DeviceIdCallback class serves as a ResultCallback implementation for handling the result of an advertising ID provider operation.
 */
public final class DeviceIdCallback extends ResultCallback {

    final AdvertisingIdUseCase provider;
    final ResultCallback callback;

    /**
     * Constructs a new instance of DeviceIdCallback with the specified provider and callback.
     *
     * @param provider The advertising ID use case that created this callback.
     * @param callback The callback to be invoked with the result of the operation.
     */
    public DeviceIdCallback(AdvertisingIdUseCase provider, ResultCallback callback) {
        this.provider = provider;
        this.callback = callback;
    }

    /**
     * Overrides the onResult() method from ResultCallback to handle the result of the advertising ID fetch operation.
     *
     * @param result The result of the advertising ID fetch operation.
     */
    @Override
    public void onResult(Object result) {
        // A non-String result makes the cast throw ClassCastException. A null result passes
        // through and is replaced below.
        this.onResult((String) result);
    }

    /**
     * Handles the advertising ID, passing the all-zero ID on when it is null or empty.
     *
     * @param adId The advertising ID obtained from the provider.
     */
    public void onResult(String adId) {
        String id = adId;
        // A null or empty ID becomes nullAdvertisingId, so the wrapped callback always gets a
        // non-empty string.
        if (adId == null || adId.isEmpty()) {
            id = AdvertisingIdUseCase.nullAdvertisingId;
        }
        callback.onResult(id);
    }
}
