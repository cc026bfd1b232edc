package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

/**
 * Pairs one parsed ad response with the WebView that renders it; either field may be null.
 */
public final class AdViewHolder {
    public final AdModels.AdResponse response;
    public final WebView webView;

    public AdViewHolder(AdModels.AdResponse response, WebView webView) {
        this.response = response;
        this.webView = webView;
    }
}
