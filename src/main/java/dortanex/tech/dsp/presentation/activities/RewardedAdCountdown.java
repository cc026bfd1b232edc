package dortanex.tech.dsp.presentation.activities;

import app.ads.PeriodicTimer;

/**
 * Drives the rewarded ad's progress bar and closes the ad once the video has ended or the timer
 * runs out.
 */
public final class RewardedAdCountdown extends PeriodicTimer {

    final RewardedAdActivity activity;

    public RewardedAdCountdown(final RewardedAdActivity activity, final long intervalMs, final long limitMs) {
        super(intervalMs, limitMs);
        this.activity = activity;
    }

    @Override
    public void onCycleComplete() {

    }

    @Override
    public void onTick(final long elapsedMillis) {
        // A finished video ends the countdown early. The timer is reset before closing so it stops
        // ticking; the screen is updated and closed on the UI thread.
        if (RewardedAdActivity.isVideoEnded(activity)) {
            this.reset();
            activity.runOnUiThread(() -> {
                activity.setProgressValue(100);
                activity.closeAd();
            });
        } else {
            activity.runOnUiThread(() -> {
                // Elapsed time as a percentage of the close delay, e.g. 2500 ms of 5000 gives 50.
                // A close delay of zero yields infinity or NaN.
                float progress = ((float) (elapsedMillis * 100)) / RewardedAdActivity.getAd(activity).getCloseDelay();
                activity.setProgressValue((int) progress);
            });
        }
    }

    @Override
    public void onFinish() {
        activity.runOnUiThread(() -> {
            activity.setProgressValue(100);
            activity.closeAd();
        });
    }
}
