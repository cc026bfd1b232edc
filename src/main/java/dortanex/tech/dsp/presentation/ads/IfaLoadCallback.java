/*
 * Stores the loaded advertising identifier on the ad and logs it, then passes the same value to
 * the wrapped callback, so the ad holds it first.
 */
package dortanex.tech.dsp.presentation.ads;

import android.util.Log;

import app.ads.ResultCallback;

public final class IfaLoadCallback extends ResultCallback<String> {
    final BaseAd ad;
    final ResultCallback callback;

    public IfaLoadCallback(BaseAd ad, ResultCallback callback) {
        this.ad = ad;
        this.callback = callback;
    }

    @Override
    public void onResult(String arg) {
        onIfaLoaded(arg);
    }

    public void onIfaLoaded(String arg) {
        ad.setIfa(arg);
        Log.i("adnet-sdk", "Ifa loaded successfully");
        callback.onResult(arg);
    }
}
