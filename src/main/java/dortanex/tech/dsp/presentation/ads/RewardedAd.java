/*
 * Runs a rewarded video ad built around a local HTML player. fetchAd checks that a view has been
 * set and that the player.html asset can be read, creates the AdWebBridge, and queues the HTTP
 * call. RewardedAdRequestCallback then stores the parsed response here and loads the player into
 * WebViews set up by installWebView and installBaseWebView. showAd launches RewardedAdActivity
 * tagged with this instance's random uuid. From then on the instance reacts only to default
 * EventBus events carrying that uuid: it posts its data back, tracks views and clicks, and reports
 * the close. Video and reward callbacks are relayed to the listener on the UI thread.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ads.AdRequestParams;
import app.ads.AdResponse;
import app.ads.CertificateWebViewClient;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.AdDataHolder;
import dortanex.tech.dsp.presentation.activities.AdDismissEvent;
import dortanex.tech.dsp.presentation.activities.AdEventMessage;
import dortanex.tech.dsp.presentation.activities.AdIdHolder;
import dortanex.tech.dsp.presentation.activities.IdWithLabel;
import dortanex.tech.dsp.presentation.activities.IdWithName;
import dortanex.tech.dsp.presentation.activities.RewardedAdActivity;
import dortanex.tech.dsp.unfiled.AdConfig;
import dortanex.tech.dsp.unfiled.RewardedAdListener;

public class RewardedAd extends BaseAd implements RewardedAdListener {
    /**
     * Random per instance; passed as the "ID" extra and compared against every incoming event key.
     */
    final String uuid = UUID.randomUUID().toString();
    /**
     * Set by RewardedAdRequestCallback on success and cleared by destroyAd, so it may be null when
     * the screen asks for data.
     */
    AdResponse adResponse;
    /**
     * Cached player HTML; stays null until the asset has been read successfully once.
     */
    private String template;
    /**
     * Created on each fetch before the request is queued, so installWebView can attach it when the
     * response arrives.
     */
    protected AdWebBridge jsInterface;

    public RewardedAd(AdConfig config, Activity activity) {
        super(config, activity);
        if (EventBus.getDefault().isRegistered(this))
            return;
        EventBus.getDefault().register(this);
        Log.i("ads-sdk", "Create new rewarded ad");
    }

    @Override
    public int getAdType() {
        return 3;
    }

    @Override
    public void showAd(Activity activity) {
        if (canShowAd()) {
            final Intent intent = new Intent(activity, RewardedAdActivity.class);
            intent.putExtra("ID", uuid);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rewarded_ad;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        adResponse = null;
    }

    @Override
    public void fetchAd(Activity activity) {
        final AdRequestParams params = createAdRequest(activity, null);
        final Request request = createRequest(activity, params);
        final View view = this.view;
        final String template = getRewardedTemplate(activity);
        // Both failures are reported with randomRequestID because no server response, and so no
        // server request id, exists yet.
        if (view == null) {
            onTrackAdLoadFailed(randomRequestID, new Exception("view == null"));
            onAdLoadFailed(new Exception("view == null"), requestInfo);
            return;
        }
        if (template == null) {
            onTrackAdLoadFailed(randomRequestID, new Exception("template == null"));
            onAdLoadFailed(new Exception("template == null"), requestInfo);
            return;
        }
        jsInterface = new AdWebBridge(this, activity);

        httpClient.newCall(request).enqueue(new RewardedAdRequestCallback(this, view, activity, template));
    }

    public String getRewardedTemplate(Context context) {
        if (this.template == null) {
            // Lines are joined without separators because readLine drops them; for example "<p>"
            // and "x</p>" become "<p>x</p>".
            try(InputStream inputStream = context.getAssets().open("player.html");
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream))) {

                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }

                this.template = stringBuilder.toString();
            } catch (IOException e) {
                // This is reached only while the cache is null, so it returns null and fetchAd
                // reports "template == null"; a later call tries the read again.
                return this.template;
            }
        }
        return this.template;
    }

    @Override
    public void installWebView(WebView webView, CertificateWebViewClient client) {
        super.installWebView(webView, client);
        final WebSettings settings = webView.getSettings();
        final String agent = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.86 Safari/537.36";
        settings.setUserAgentString(agent);
        webView.setWebChromeClient(new PosterWebChromeClient(this));
        // Without a bridge, as before any fetch, the WebView keeps the agent and chrome client but
        // gets no JavaScript interface.
        if (this.jsInterface == null)
            return;
        // Page scripts reach the bridge as the global DortanexSDK.
        webView.addJavascriptInterface(this.jsInterface, "DortanexSDK");
    }

    // Base setup only, without the user agent, chrome client and JS bridge added above.
    void installBaseWebView(WebView webView, CertificateWebViewClient client) {
        super.installWebView(webView, client);
    }

    @Subscribe
    public void onCloseEvent(AdDismissEvent event) {
        if (event.activityId.equals(uuid))
            onAdClosed();
    }

    @Subscribe
    public void onCreatedEvent(AdIdHolder adIdHolder) {
        if (adIdHolder.adId.equals(uuid)) {
            EventBus.getDefault().post(new AdDataHolder(uuid, adConfig, adResponse, view));
            // Without a response there is no tracker or request id to report, but the ad is shown.
            if (adResponse != null) {
                trackView(adResponse.getTrackerView());
                onTrackAdShown(adResponse.getRequestId());
            }
            onAdShown();
        }
    }

    @Override
    public void onVideoStarted() {
        // Each callback is dropped when no listener is set; otherwise it is posted to the UI
        // thread.
        if (listener != null)
            runOnUiThread(() -> ((RewardedAdListener) listener).onVideoStarted());
    }

    @Override
    public void onVideoCompleted() {
        if (listener != null)
            runOnUiThread(() -> ((RewardedAdListener) listener).onVideoCompleted());
    }

    @Override
    public void onUserRewarded() {
        if (listener != null)
            runOnUiThread(() -> ((RewardedAdListener) listener).onUserRewarded());
    }

    @Subscribe
    public void onTrackClickEvent(AdEventMessage adEventMessage) {
        if (adEventMessage.key.equals(uuid)) {
            // Unlike companion clicks, a main-ad click also reports the request id and notifies
            // the listener.
            trackClick(adEventMessage.trackerClick);
            onTrackAdClicked(adEventMessage.response.getRequestId());
            onAdClicked();
        }
    }

    @Subscribe
    public void onTrackCompanionViewEvent(IdWithLabel idWithLabel) {
        // Companion events only fire tracking URLs; no listener callback or request-id report
        // follows.
        if (idWithLabel.key.equals(uuid))
            trackView(idWithLabel.trackerView);
    }

    @Subscribe
    public void onTrackCompanionClickEvent(IdWithName idWithName) {
        if (idWithName.key.equals(uuid))
            trackClick(idWithName.trackerClick);
    }
}
