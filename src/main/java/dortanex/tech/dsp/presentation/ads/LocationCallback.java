/*
 * Stores the received location on the ad reached through the request's owner, then starts the ad
 * fetch with the owner's activity, so the location is set before fetchAd runs.
 */
package dortanex.tech.dsp.presentation.ads;

import android.location.Location;

import app.ads.ResultCallback;

public final class LocationCallback extends ResultCallback<Location> {
    final AdLocationRequest callback;

    public LocationCallback(AdLocationRequest callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Location arg) {
        onLocationReceived(arg);
    }

    public void onLocationReceived(Location arg) {
        callback.owner.ad.setLocation(arg);
        callback.owner.ad.fetchAd(callback.owner.activity);
    }
}
