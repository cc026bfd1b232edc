/*
 * Drives the interstitial's close timer. Each tick pushes a progress percentage, based on the
 * response's close delay, to the activity. On finish, it fills the bar, posts a close event
 * carrying the ad id on the default EventBus, and finishes the activity.
 */
package dortanex.tech.dsp.presentation.activities;

import org.greenrobot.eventbus.EventBus;

import app.ads.AdResponse;
import app.ads.PeriodicTimer;

public final class InterstitialCountdown extends PeriodicTimer {

    final InterstitialAdActivity activity;
    final AdResponse response;

    public InterstitialCountdown(final InterstitialAdActivity activity,
                                 final long intervalMs,
                                 final long limitMs,
                                 final AdResponse response) {
        super(intervalMs, limitMs);
        this.activity = activity;
        this.response = response;
    }

    @Override
    public void onCycleComplete() {

    }

    @Override
    public void onTick(final long elapsedMillis) {
        activity.runOnUiThread(() -> {
            // Progress rises from 0 toward 100 as the delay runs, e.g. 1000 ms of a 4000 ms delay
            // gives 25. A zero delay breaks the division.
            float progress = ((float) (elapsedMillis * 100)) / this.response.getCloseDelay();
            // The cast truncates, so 1999 ms of a 4000 ms delay shows 49 rather than 50.
            activity.setProgressValue((int) progress);
        });
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(() -> {
            activity.setProgressValue(100);
            // The close event is posted before finish is called, so subscribers learn of the close
            // before the activity starts finishing.
            EventBus.getDefault().post(new AdCloseEvent(activity.getAdId()));
            activity.finish();
        });
    }
}
