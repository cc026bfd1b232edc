/*
 * On result, asks the ad to load its advertising ID, passing an AdLocationRequest given this
 * callback so later steps can reach its ad and activity.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;

import app.ads.ResultCallback;

public final class AdLaunchCallback extends ResultCallback<Void> {
    final BaseAd ad;
    final Activity activity;

    public AdLaunchCallback(BaseAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onResult(Void arg) {
        onComplete(arg);
    }

    public void onComplete(Void arg) {
        ad.loadAdvertisingId(activity, new AdLocationRequest(this));
    }
}
