package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.ads.AdResponse;
import app.ads.CertificateWebViewClient;

/** WebView client that reports the result of loading
 * the template to the listener. */
public final class TemplateWebViewClient extends CertificateWebViewClient {
    final AdResponseCallback responseCallback;
    final AdResponseListener listener;
    final String requestId;
    final AdResponse adResponse;
    /** The page's result is reported once: the WebView still calls onPageFinished after an error. */
    private boolean reported;
    public TemplateWebViewClient(@NonNull AdResponseCallback responseCallback,
                                 @NonNull AdResponseListener listener,
                                 @NonNull String requestId,
                                 @NonNull AdResponse adResponse) {
        this.responseCallback = responseCallback;
        this.listener = listener;
        this.requestId = requestId;
        this.adResponse = adResponse;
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
        listener.onLoadSucceeded(requestId, adResponse, view);
    }

    /**
     * This overload receives only main-page errors. The description goes into the failure message
     * passed to the listener.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (reported) return;
        reported = true;
        listener.onLoadFailed(requestId, new Exception("Error receiving a response. " + description));
    }
}
