package dortanex.tech.dsp.presentation.activities;

import app.ads.AdResponse;

/**
 * Pairs a key with a response, caching its click tracker at construction.
 */
public final class TimedAdEntry {
    public final String key;
    public final String trackerClick;
    public final AdResponse response;

    public TimedAdEntry(String key, AdResponse response) {
        this.key = key;
        this.trackerClick = response.getTrackerClick();
        this.response = response;
    }
}
