package app.callbacks;

import android.content.Context;

import app.ads.ResultCallback;

/**
 * Looks up the device location and reports it through callback.
 */
public interface AdLoadCallback {

    void fetchLocation(Context context, ResultCallback callback);

}
