package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.ads.AdResponse;
import app.ads.CertificateWebViewClient;

/** WebView client that reports the result of loading
 * the template to the listener. */
public final class TemplateWebViewClient extends CertificateWebViewClient {
    final AdResponseCallback template;
    final AdResponseListener callback;
    final String requestId;
    final AdResponse adInfo;
    /** The page's result is reported once: the WebView still calls onPageFinished after an error. */
    private boolean reported;
    public TemplateWebViewClient(@NonNull AdResponseCallback template,
                                 @NonNull AdResponseListener callback,
                                 @NonNull String requestId,
                                 @NonNull AdResponse adInfo) {
        this.template = template;
        this.callback = callback;
        this.requestId = requestId;
        this.adInfo = adInfo;
    }

    /**
     * Success is reported once the page finishes loading, together with the WebView that now holds
     * the ad.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (reported) return;
        reported = true;
        callback.onLoadSucceeded(requestId, adInfo, view);
    }

    /**
     * This overload receives only main-page errors. The description goes into the failure message
     * passed to the callback.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (reported) return;
        reported = true;
        callback.onLoadFailed(requestId, new Exception("Error receiving a response. " + description));
    }
}
