/*
 * Passes a loaded Location straight to the wrapped callback and logs afterwards; unlike the layout
 * relay, nothing is stored on the ad.
 */
package dortanex.tech.dsp.presentation.ads;

import android.location.Location;
import android.util.Log;

import app.ads.ResultCallback;

public final class LocationLoadListener extends ResultCallback {
    final BaseAd baseAd;
    final ResultCallback listener;

    public LocationLoadListener(BaseAd baseAd, ResultCallback listener) {
        this.baseAd = baseAd;
        this.listener = listener;
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a Location fails the cast.
        onLocationLoaded((Location) result);
    }

    public void onLocationLoaded(Location location) {
        listener.onResult(location);
        Log.i("ads-sdk", "Location loaded successfully");
    }
}
