/*
 * Runs an interstitial ad: fetching queues an HTTP call whose reply goes to an AdResponseCallback,
 * and showing launches InterstitialAdActivity tagged with this instance's random uuid. After that
 * the instance works through default EventBus events. Every registered instance receives each
 * event, so every handler first compares the event's id with its own uuid. Matching events forward
 * baraban's complete entries as AdViewData, record view and click tracking, or destroy the ad on
 * close.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.UUID;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ads.AdRequestParams;
import app.ads.AdResponse;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.presentation.activities.AdCloseEvent;
import dortanex.tech.dsp.presentation.activities.AdViewData;
import dortanex.tech.dsp.presentation.activities.InterstitialAdActivity;
import dortanex.tech.dsp.presentation.activities.TimedAdEntry;
import dortanex.tech.dsp.presentation.activities.TitledAdEntry;
import dortanex.tech.dsp.presentation.activities.UrlHolder;
import dortanex.tech.dsp.unfiled.AdConfig;

public class InterstitialAd extends BaseAd {
    /**
     * Random per instance and the only key the handlers below accept, so several live ads ignore
     * each other's events.
     */
    private final String uuid = UUID.randomUUID().toString();
    /**
     * destroyAd clears it, and onCreatedEvent forwards only entries whose holder, response and
     * WebView are all non-null.
     */
    protected final HashMap<Integer, AdViewHolder> baraban = new HashMap<>();

    public InterstitialAd(AdConfig config, Activity activity) {
        super(config, activity);
        // If this instance is already registered, its handlers are live, so registering again is
        // skipped along with the log line.
        if (EventBus.getDefault().isRegistered(this))
            return;
        EventBus.getDefault().register(this);
        Log.i("ads-sdk", "Create new interstitial ad");
    }

    @Override
    public int getAdType() {
        return 1;
    }

    @Override
    public void showAd(Activity activity) {
        // Nothing happens when canShowAd() is false; the uuid travels under the "ID" extra.
        if (canShowAd()) {
            Intent intent = new Intent(activity, InterstitialAdActivity.class);
            intent.putExtra("ID", uuid);
            activity.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_interstitial_ad;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        baraban.clear();
    }

    @Override
    public void fetchAd(Activity activity) {
        fetchAd(activity, createAdRequest(activity, null), randomRequestID, new InterstitialLoadListener(this, activity));
    }

    public void fetchAd(Activity activity, AdRequestParams adRequestParams,
                           String requestId, AdResponseListener adResponseListener) {
        // The id is set before the call is queued because the asynchronous callback may run as
        // soon as the call completes.
        adResponseListener.setRequestId(requestId);
        Request req = createRequest(activity, adRequestParams);
        httpClient.newCall(req)
                .enqueue(new AdResponseCallback(this, adResponseListener, requestId, activity));
    }

    @Subscribe
    public void onCloseEvent(AdCloseEvent event) {
        if (event.activityId.equals(uuid)) {
            destroyAd();
            onAdClosed();
        }
    }

    @Subscribe
    public void onCreatedEvent(UrlHolder urlHolder) {
        if (urlHolder.adId.equals(uuid)) {
            final HashMap<Integer, AdResponse> adResponses = new HashMap<>();
            final HashMap<Integer, WebView> webViews = new HashMap<>();
            // Example: key 0 with a response and a WebView, plus key 1 with a null WebView, leave
            // only key 0 in both maps, so the two maps share the same keys.
            for (Integer key: baraban.keySet()) {
                final AdViewHolder holder = baraban.get(key);
                if ((holder != null) && (holder.response != null) && (holder.webView != null)) {
                    adResponses.put(key, holder.response);
                    webViews.put(key, holder.webView);
                }
            }
            EventBus.getDefault().post(new AdViewData(uuid, adConfig, adResponses, webViews, view));
            onAdShown();
        }
    }

    @Subscribe
    public void onTrackViewEvent(TitledAdEntry titledAdEntry) {
        if (titledAdEntry.key.equals(uuid)) {
            trackView(titledAdEntry.trackerView);
            onTrackAdShown(titledAdEntry.response.getRequestId());
        }
    }

    @Subscribe
    public void onTrackClickEvent(TimedAdEntry timedAdEntry) {
        if (timedAdEntry.key.equals(uuid)) {
            trackClick(timedAdEntry.trackerClick);
            onTrackAdClicked(timedAdEntry.response.getRequestId());
            onAdClicked();
        }
    }
}
