package app.callbacks;

import android.content.Context;

import app.ads.ResultCallback;

/**
 * Shows an ad and reports show events through forwarder.
 */
public interface AdShowCallback {

    void showAd(Context context, ResultCallback forwarder);

}
