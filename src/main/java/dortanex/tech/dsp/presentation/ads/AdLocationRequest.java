/*
 * Takes a result, casts it to a String, then asks the owner's ad to load the location with the
 * owner's activity through a LocationCallback that wraps this request.
 */
package dortanex.tech.dsp.presentation.ads;

import androidx.annotation.NonNull;

import app.ads.ResultCallback;

/**
 * Internal utility class used for fetching location of ads.
 */
public final class AdLocationRequest extends ResultCallback {
    final AdLaunchCallback owner;

    public AdLocationRequest(@NonNull AdLaunchCallback owner) {
        this.owner = owner;
    }
    @Override
    public void onResult(Object result) {
        // A null result passes the cast, while a result of any other type throws
        // ClassCastException.
        loadLocation((String) result);
    }

    public void loadLocation(String ifa) {
        owner.ad.loadLocation(owner.activity, new LocationCallback(this));
    }
}
