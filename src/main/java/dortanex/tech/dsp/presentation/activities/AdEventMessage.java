package dortanex.tech.dsp.presentation.activities;

import app.ads.AdResponse;

/**
 * Event carrying an ad key and response. The title is copied from the response when the event is
 * built.
 */
public final class AdEventMessage {
    public final String key;
    public final AdResponse timer;
    public final String title;

    public AdEventMessage(String key, AdResponse timer) {
        this.key = key;
        this.timer = timer;
        this.title = timer.getTrackerClick();
    }
}
