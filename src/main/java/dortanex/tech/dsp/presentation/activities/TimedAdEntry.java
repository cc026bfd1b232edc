package dortanex.tech.dsp.presentation.activities;

import app.ads.AdResponse;

/**
 * Pairs a key with a response, caching its title at construction.
 */
public final class TimedAdEntry {
    public final String key;
    public final String title;
    public final AdResponse timer;

    public TimedAdEntry(String key, AdResponse countdown) {
        this.key = key;
        this.title = countdown.getTrackerClick();
        this.timer = countdown;
    }
}
