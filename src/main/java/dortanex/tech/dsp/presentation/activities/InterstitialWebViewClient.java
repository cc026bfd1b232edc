/*
 * Intercepts link loads in the interstitial's WebView. Both shouldOverrideUrlLoading overloads
 * pass the URL string to one handler, which asks the base client first. Only when the base client
 * claims the URL does the handler record a click on the activity and return what
 * DimensionUtils.handleUrl returns.
 */
package dortanex.tech.dsp.presentation.activities;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.ads.CertificateWebViewClient;
import util.DimensionUtils;

public final class InterstitialWebViewClient extends CertificateWebViewClient {

    final InterstitialAdActivity activity;

    public InterstitialWebViewClient(final InterstitialAdActivity activity) {
        this.activity = activity;
    }

    private boolean handleUrl(final WebView webView, final String urlString) {
        if (super.shouldOverrideUrlLoading(webView, urlString)) {
            activity.postClickEvent();
            return DimensionUtils.handleUrl(activity, urlString);
        } else {
            // Returning false lets the WebView load the URL itself, with no click recorded.
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final WebResourceRequest request) {
        return this.handleUrl(webView, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, final String urlString) {
        return this.handleUrl(webView, urlString);
    }
}
