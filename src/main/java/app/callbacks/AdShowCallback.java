package app.callbacks;

import android.content.Context;

import app.ads.ResultCallback;

/**
 * Reads the device's advertising id and reports it through callback.
 */
public interface AdShowCallback {

    void requestDeviceId(Context context, ResultCallback callback);

}
