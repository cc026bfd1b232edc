/*
 * Callbacks for loading an ad into a WebView, covering the request id, the load start, and then
 * success with the response and WebView, or failure with its cause.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.ads.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;

/*
 * Receives the events of loading an ad into a WebView.
 * */
public interface AdResponseListener {
    void setRequestId(@NonNull String requestID);
    void onTrackLoadStart(@NonNull String requestID);
    /**
     * TemplateWebViewClient reports at most one of this and onLoadFailed per page, so each
     * request's outcome arrives once.
     */
    void onLoadSucceeded(@NonNull String requestID, @NonNull AdResponse response, @NonNull WebView webView);
    void onLoadFailed(@NonNull String requestID, @NonNull Throwable th);
    void onRequestInfo(@NonNull RequestInfo info);
}
