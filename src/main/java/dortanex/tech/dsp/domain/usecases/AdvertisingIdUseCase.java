package dortanex.tech.dsp.domain.usecases;

import android.content.Context;

import app.ads.ResultCallback;
import app.callbacks.AdShowCallback;

/**
 * The AdvertisingIdUseCase class is responsible for encapsulating the logic to fetch a device's advertising ID.
 */
public final class AdvertisingIdUseCase {

    public final static String nullAdvertisingId = "00000000-0000-0000-0000-000000000000";

    /**
     * Fetches the device's advertising ID.
     *
     * @param ctx The context of the application.
     * @param callback The callback to be invoked when the advertising ID is fetched.
     * @param provider The provider used to fetch the advertising ID.
     */
    public void fetchAdvertisingId(Context ctx, ResultCallback callback, AdShowCallback provider) {
        // The caller's callback is wrapped, so a null or empty ID reaches it as nullAdvertisingId.
        provider.requestDeviceId(ctx, new DeviceIdCallback(this, callback));
    }
}
