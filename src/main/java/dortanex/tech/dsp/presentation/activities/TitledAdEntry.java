package dortanex.tech.dsp.presentation.activities;

import app.ads.AdResponse;

/**
 * Pairs a key with a response, storing its view tracker.
 */
public final class TitledAdEntry {
    public final String key;
    public final String trackerView;
    public final AdResponse response;

    public TitledAdEntry(String key, AdResponse response) {
        this.key = key;
        this.trackerView = response.getTrackerView();
        this.response = response;
    }
}
