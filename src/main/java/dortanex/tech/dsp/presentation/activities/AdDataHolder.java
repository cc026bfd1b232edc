/*
 * Immutable bundle of an ad's key, config, response and view, so the four can be passed around
 * together as one value that never changes after construction.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;

import app.ads.AdResponse;
import dortanex.tech.dsp.unfiled.AdConfig;

public final class AdDataHolder {
    public final String key;
    public final AdConfig config;
    public final AdResponse response;
    public final View view;

    public AdDataHolder(String key, AdConfig config, AdResponse response, View view) {
        this.key = key;
        this.config = config;
        this.response = response;
        this.view = view;
    }
}
