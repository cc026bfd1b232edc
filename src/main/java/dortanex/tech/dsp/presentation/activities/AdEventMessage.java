package dortanex.tech.dsp.presentation.activities;

import app.ads.AdResponse;

/**
 * Event carrying an ad key and response. The click tracker is copied from the response when the
 * event is built.
 */
public final class AdEventMessage {
    public final String key;
    public final AdResponse response;
    public final String trackerClick;

    public AdEventMessage(String key, AdResponse response) {
        this.key = key;
        this.response = response;
        this.trackerClick = response.getTrackerClick();
    }
}
