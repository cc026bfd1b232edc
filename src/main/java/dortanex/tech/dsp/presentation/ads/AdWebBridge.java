/*
 * Exposes the rewarded ad's response and lifecycle to JavaScript running in its WebView. Getters
 * read ad.adResponse on each call and return empty or zero while it is null. Report methods
 * forward page events to the ad's callbacks and post TokenHolder, TextHolder or AdSpec events on
 * the EventBus, each keyed by ad.uuid and posted from the UI thread.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import org.greenrobot.eventbus.EventBus;

import app.ads.AdLoadState;
import app.ads.AdResponse;
import dortanex.tech.dsp.presentation.activities.AdSpec;
import dortanex.tech.dsp.presentation.activities.TextHolder;
import dortanex.tech.dsp.presentation.activities.TokenHolder;

public final class AdWebBridge {
    final RewardedAd ad;
    private final Activity activity;

    public AdWebBridge(RewardedAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    /**
     * Returns an empty string, never null, when there is no response or no markup.
     */
    @JavascriptInterface
    public String getAdMarkup() {
        AdResponse response = ad.adResponse;

        String markup = "";

        if (response != null) {
            String adm = ad.adResponse.getAdm();
            if (adm != null) {
                markup = adm;
            }
        }

        return markup;
    }

    @JavascriptInterface
    public int getBannerHeight() {
        int bannerHeight = 0;

        if (ad.adResponse != null) {
            bannerHeight = ad.adResponse.getHeight();
        }

        return bannerHeight;

    }

    @JavascriptInterface
    public int getBannerWidth() {
        int bannerWidth = 0;

        if (ad.adResponse != null) {
            bannerWidth = ad.adResponse.getWidth();
        }

        return bannerWidth;
    }

    /**
     * Ends the video and grants the reward, in that order, before the TokenHolder event is posted.
     */
    @JavascriptInterface
    public void reportComplete() {
        ad.onVideoCompleted();
        ad.onUserRewarded();
        activity.runOnUiThread(() ->
                EventBus.getDefault().post(new TokenHolder(ad.uuid))
        );
    }

    @JavascriptInterface
    public void reportError(String errorMessage) {
        // The ad's state picks the failure kind: while SHOWING it is a show failure, otherwise a
        // load failure reported with the stored request info.
        if (ad.state == AdLoadState.SHOWING) {
            // Tracking needs a request ID, so it is skipped without a response; the failure
            // callback below still fires.
            if (ad.adResponse != null)
                ad.onTrackAdShowFailed(ad.adResponse.getRequestId(), new Exception(errorMessage));
            ad.onAdShowFailed(new Exception(errorMessage));
            activity.runOnUiThread(() ->
                    EventBus.getDefault().post(new TextHolder(ad.uuid))
            );
        } else {
            if (ad.adResponse != null)
                ad.onTrackAdLoadFailed(ad.adResponse.getRequestId(), new Exception(errorMessage));
            ad.onAdLoadFailed(new Exception(errorMessage), ad.requestInfo);
        }
    }

    @JavascriptInterface
    public void reportLoad() {
        if (ad.adResponse != null)
            ad.onTrackAdLoaded(ad.adResponse.getRequestId());
        ad.onAdLoaded();
    }

    @JavascriptInterface
    public void reportProgress(float progress, float duration) {
        // Progress and duration are passed through unchanged.
        activity.runOnUiThread(() ->
                EventBus.getDefault().post(new AdSpec(ad.uuid, progress, duration))
        );
    }

    @JavascriptInterface
    public void reportVideoStarted() {
        ad.onVideoStarted();
    }

}
