/*
 * Records the outcome of loading one ad into the interstitial ad's baraban map under this
 * callback's fixed index. A success stores the response with its WebView, a failure stores null,
 * and either one is also sent to the ad's analytics. Both paths share the same completion check,
 * so failed slots count toward finishing the load.
 */
package dortanex.tech.dsp.presentation.ads;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import app.ads.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;

public final class TemplateLoadCallback implements AdResponseListener {
    final InterstitialLoadListener loadListener;
    final int index;
    final String requestId;
    final AdResponse firstResponse;

    public TemplateLoadCallback(@NonNull InterstitialLoadListener loadListener,
                                int index, @NonNull String requestId, @NonNull AdResponse firstResponse) {
        this.loadListener = loadListener;
        this.index = index;
        this.requestId = requestId;
        this.firstResponse = firstResponse;
    }

    /**
     * The id is fixed when the callback is created.
     */
    @Override
    public void setRequestId(@NonNull String requestID) {
    }

    @Override
    public void onTrackLoadStart(@NonNull String requestID) {
        loadListener.ad.onTrackLoadStart(requestID);
    }

    @Override
    public void onLoadSucceeded(@NonNull String requestID, @NonNull AdResponse response, @NonNull WebView webView) {
        loadListener.ad.baraban.put(index, new AdViewHolder(response, webView));
        // The response's own id is preferred, with the id given at construction used when that is
        // null.
        loadListener.ad.onTrackAdLoaded(response.getRequestId() == null ? requestId : response.getRequestId());
        // The check is strictly greater than the first response's ad count: with an ad count of 2,
        // onAdLoaded first runs when a third entry is stored.
        if (loadListener.ad.baraban.size() > firstResponse.getAdCount()) {
            loadListener.ad.onAdLoaded();
        }
    }

    @Override
    public void onLoadFailed(@NonNull String requestID, @NonNull Throwable th) {
        loadListener.ad.baraban.put(index, null);
        loadListener.ad.onTrackAdLoadFailed(requestID, th);
        if (loadListener.ad.baraban.size() > firstResponse.getAdCount()) {
            loadListener.ad.onAdLoaded();
        }
    }

    @Override
    public void onRequestInfo(@NonNull RequestInfo info) {
    }
}
