package dortanex.tech.dsp.presentation.activities;

import app.ads.AdResponseCompanion;

/**
 * Pairs a key with the companion's click tracker.
 */
public final class IdWithName {
    public final String key;
    public final String trackerClick;

    public IdWithName(String key, AdResponseCompanion companion) {
        this.key = key;
        // Reads the companion immediately, so a null companion fails here.
        this.trackerClick = companion.getTrackerClick();
    }
}
