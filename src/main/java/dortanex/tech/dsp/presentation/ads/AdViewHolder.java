/*
 * Pairs an ad response with a WebView in two public final fields, set once by the constructor.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import app.ads.AdResponse;

public final class AdViewHolder {
    public final AdResponse response;
    public final WebView webView;

    public AdViewHolder(AdResponse response, WebView webView) {
        this.response = response;
        this.webView = webView;
    }
}
