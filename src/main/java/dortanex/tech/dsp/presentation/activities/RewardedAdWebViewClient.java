/*
 * Intercepts link loads in the rewarded ad's WebView through one handler that both
 * shouldOverrideUrlLoading overloads share. When the base client claims a URL, the handler posts
 * an AdEventMessage with the ad id and current response on the default EventBus. It then returns
 * the result of DimensionUtils.handleUrl.
 */
package dortanex.tech.dsp.presentation.activities;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;

import app.ads.CertificateWebViewClient;
import util.DimensionUtils;

public final class RewardedAdWebViewClient extends CertificateWebViewClient {

    final RewardedAdActivity activity;

    public RewardedAdWebViewClient(final RewardedAdActivity activity) {
        this.activity = activity;
    }

    private boolean handleUrl(final WebView webView, final String urlString) {
        if (super.shouldOverrideUrlLoading(webView, urlString)) {
            // The message is built before the URL is handed off, so the click tracker it copies
            // comes from the response current at this moment.
            EventBus.getDefault().post(new AdEventMessage(
                    activity.getAdId(),
                    RewardedAdActivity.getAd(activity)));
            return DimensionUtils.handleUrl(activity, urlString);
        } else {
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
