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
        callback.launchCallback.ad.setLocation(arg);
        callback.launchCallback.ad.fetchAd(callback.launchCallback.activity);
    }
}
