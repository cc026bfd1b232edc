/*
 * Applies interstitial load outcomes to the ad: the first loaded view goes into key 0 of
 * ad.baraban, and when the response announces more ads, one follow-up request is fired per extra
 * ad. Failures are tracked and forwarded together with the ad's stored request info.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

import app.ads.AdResponse;
import dortanex.tech.dsp.unfiled.RequestInfo;

public final class InterstitialLoadListener implements AdResponseListener {
    final InterstitialAd ad;
    final Activity activity;

    public InterstitialLoadListener(InterstitialAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void onLoadSucceeded(String requestId, AdResponse adResponse, WebView webView) {
        // Key 0 is overwritten on each success; follow-up loads instead pass their index i to
        // TemplateLoadCallback.
        ad.baraban.put(0, new AdViewHolder(adResponse, webView));
        ad.onTrackAdLoaded(adResponse.getRequestId());

        if (adResponse.getAdCount() > 0) {
            // Fetch each further ad announced by the first response
            for (int i = 1; i < adResponse.getAdCount() + 1; i++) {
                final String generatedRequestId = ad.generateRandomRequestID();
                ad.fetchAd(
                        activity,
                        ad.createAdRequest(activity, adResponse.getRequestId()),
                        generatedRequestId,
                        new TemplateLoadCallback(this, i, generatedRequestId, adResponse)
                );
            }
        } else {
            ad.onAdLoaded();
        }
    }

    @Override
    public void onLoadFailed(String requestId, Throwable e) {
        ad.onTrackAdLoadFailed(requestId, e);
        ad.onAdLoadFailed(e, ad.requestInfo);
    }

    @Override
    public void onRequestInfo(RequestInfo requestInfo) {
        ad.setRequestInfo(requestInfo);
    }

    @Override
    public void setRequestId(String requestId) {
    }

    @Override
    public void onTrackLoadStart(String requestID) {
        ad.onTrackLoadStart(requestID);
    }

}
