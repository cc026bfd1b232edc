package app.callbacks;

import android.content.Context;

import app.ads.ResultCallback;

/**
 * Starts an ad request and reports the outcome through forwarder.
 */
public interface AdLoadCallback {

    void requestAd(Context context, ResultCallback forwarder);

}
