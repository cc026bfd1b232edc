/*
 * Periodic timer that drives InterstitialAdActivity's ad pager. Each completed cycle moves to the
 * next page or wraps back to the first. onTick and onFinish do nothing.
 */
package dortanex.tech.dsp.presentation.activities;

import app.ads.PeriodicTimer;

public final class CarouselTimer extends PeriodicTimer {
    final InterstitialAdActivity activity;

    public CarouselTimer(InterstitialAdActivity activity, long intervalMillis, long limitMillis, boolean restartOnLimit) {
        this.activity = activity;
        super(intervalMillis, limitMillis, restartOnLimit);
    }

    @Override
    public void onTick(long elapsedMillis) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onCycleComplete() {
        // Pager changes are posted to the UI thread because the timer's callbacks may run on
        // another thread.
        activity.runOnUiThread(() -> {
            // Example with three items: page 0 becomes 1 and page 1 becomes 2, while page 2 takes
            // the wrap branch back to 0. With no items, size()-1 is -1, so neither branch matches
            // and nothing happens.
            if (InterstitialAdActivity.getPager(activity).getCurrentItem() < InterstitialAdActivity.getAdItems(activity).size() - 1) {
                InterstitialAdActivity.getPager(activity).setCurrentItem(InterstitialAdActivity.getPager(activity).getCurrentItem() + 1, true);
                // A view event is posted only while closing is enabled.
                if (InterstitialAdActivity.isCloseEnabled(activity))
                    activity.postViewEvent();
            } else if (InterstitialAdActivity.getPager(activity).getCurrentItem() == InterstitialAdActivity.getAdItems(activity).size() - 1) {
                // Last page reached: wrap around to the first one
                activity.setCloseEnabled(false);
                // The jump back to page 0 is animated, just like forward moves.
                InterstitialAdActivity.getPager(activity).setCurrentItem(0, true);
            }
        });
    }
}
