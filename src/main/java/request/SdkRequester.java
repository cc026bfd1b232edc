package request;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.ads.ResultCallback;
import app.callbacks.AdShowCallback;

/**
 * Reads the advertising id from Google Play services on a thread of its own, since the lookup
 * blocks. The callback gets null when the id cannot be read or the user limited ad tracking.
 */
public final class SdkRequester implements AdShowCallback {
    @Override
    public void requestDeviceId(Context context, ResultCallback callback) {
        // The callback runs on this new thread, not the caller's, so a callback that touches views
        // has to move back to the main thread itself.
        new Thread(() -> callback.onResult(readAdvertisingId(context))).start();
    }

    private static String readAdvertisingId(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            return info.isLimitAdTrackingEnabled() ? null : info.getId();
        } catch (Exception e) {
            // Any failure of the lookup ends here and reads as null, the same as limited tracking.
            return null;
        }
    }
}
