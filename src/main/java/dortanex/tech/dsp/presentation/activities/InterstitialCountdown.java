package dortanex.tech.dsp.presentation.activities;

import org.greenrobot.eventbus.EventBus;

import app.ads.AdResponse;
import app.ads.PeriodicTimer;

/**
 * Counts down an interstitial, showing remaining time as progress, then posts a close event and
 * finishes the activity.
 */
public final class InterstitialCountdown extends PeriodicTimer {

    final InterstitialAdActivity activity;
    final AdResponse countdown;

    public InterstitialCountdown(final InterstitialAdActivity activity,
                                 final long cycleMs,
                                 final long tickMs,
                                 final AdResponse countdown) {
        super(cycleMs, tickMs);
        this.activity = activity;
        this.countdown = countdown;
    }

    @Override
    public void onCycleComplete() {

    }

    @Override
    public void onTick(final long millisUntilFinished) {
        activity.runOnUiThread(() -> {
            // Progress falls from 100 toward 0 as time runs out, e.g. 1000 ms left of a 4000 ms
            // delay gives 25. A zero delay breaks the division.
            float progress = ((float) (millisUntilFinished * 100)) / this.countdown.getCloseDelay();
            activity.setProgressValue((int) progress);
        });
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(() -> {
            activity.setProgressValue(100);
            // The close event is posted before finish so listeners receive the ad id while the
            // activity still exists.
            EventBus.getDefault().post(new AdCloseEvent(activity.getAdId()));
            activity.finish();
        });
    }
}
