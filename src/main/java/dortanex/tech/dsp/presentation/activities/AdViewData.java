/*
 * Immutable holder for one ad screen's id, config and root view, plus two integer-keyed maps of
 * responses and web views.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;
import android.webkit.WebView;

import java.util.HashMap;

import app.ads.AdResponse;
import dortanex.tech.dsp.unfiled.AdConfig;

public final class AdViewData {
    public final String adId;
    public final AdConfig config;
    /**
     * Both maps are stored by reference, so later changes made through the caller's maps also show
     * up here.
     */
    public final HashMap<Integer, AdResponse> responses;
    public final HashMap<Integer, WebView> webViews;
    public final View rootView;

    public AdViewData(final String adId,
                      final AdConfig config,
                      final HashMap<Integer, AdResponse> responses,
                      final HashMap<Integer, WebView> webViews,
                      final View rootView) {
        this.adId = adId;
        this.config = config;
        this.responses = responses;
        this.webViews = webViews;
        this.rootView = rootView;
    }
}
