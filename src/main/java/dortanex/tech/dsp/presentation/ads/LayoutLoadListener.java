/*
 * Relays a loaded layout: it is stored on the ad with setView, and only then is the wrapped
 * callback told, with null, that loading finished.
 */
package dortanex.tech.dsp.presentation.ads;

import android.util.Log;
import android.view.View;

import app.ads.ResultCallback;

public final class LayoutLoadListener extends ResultCallback {
    final BaseAd baseAd;
    final ResultCallback listener;

    public LayoutLoadListener(BaseAd baseAd, ResultCallback listener) {
        this.baseAd = baseAd;
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a View fails the cast.
        onLayoutLoaded((View) result);
    }

    public void onLayoutLoaded(View layout) {
        baseAd.setView(layout);
        Log.i("ads-sdk", "Layout loaded successfully");
        listener.onResult(null);
    }
}
