package dortanex.tech.dsp.presentation.activities;

import app.ads.AdResponse;

/**
 * Pairs a key with a response, storing its view tracker as title.
 */
public final class TitledAdEntry {
    public final String key;
    public final String title;
    public final AdResponse timer;

    public TitledAdEntry(String key, AdResponse countdown) {
        this.key = key;
        this.title = countdown.getTrackerView();
        this.timer = countdown;
    }
}
