/*
 * Handles link loads in the rewarded ad's companion web view. Both shouldOverrideUrlLoading
 * overloads go through one handler, which asks the parent client first, then posts the ad id with
 * the companion on EventBus and lets DimensionUtils decide whether the load is overridden.
 */
package dortanex.tech.dsp.presentation.activities;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;

import app.ads.CertificateWebViewClient;
import util.DimensionUtils;

public final class CompanionWebViewClient extends CertificateWebViewClient {
    final RewardedAdActivity activity;

    public CompanionWebViewClient(RewardedAdActivity activity) {
        this.activity = activity;
    }

    private boolean handleUrl(WebView view, String url) {
        // When the parent client does not claim the URL, the WebView loads it normally and no
        // event is posted.
        if (!super.shouldOverrideUrlLoading(view, url))
            return false;

        EventBus.getDefault().post(new IdWithName(activity.getAdId(), RewardedAdActivity.getAd(activity).getCompanion()));
        return DimensionUtils.handleUrl(activity, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        return this.handleUrl(view, request.getUrl().toString());
    }

    /**
     * Older platform versions call this String overload and newer ones call the request overload,
     * so both must route to handleUrl.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        return this.handleUrl(view, url);
    }
}
