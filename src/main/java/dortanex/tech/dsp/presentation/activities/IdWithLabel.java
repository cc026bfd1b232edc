package dortanex.tech.dsp.presentation.activities;

import app.ads.AdResponseCompanion;

/**
 * Pairs a key with the companion's view tracker.
 */
public final class IdWithLabel {
    public final String key;
    public final String trackerView;

    public IdWithLabel(String key, AdResponseCompanion companion) {
        this.key = key;
        this.trackerView = companion.getTrackerView();
    }
}
