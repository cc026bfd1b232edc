/*
 * Handles the HTTP reply for a rewarded ad fetch on OkHttp's callback thread. Failures go through
 * both onTrackAdLoadFailed and onAdLoadFailed. They use randomRequestID when no parsed response
 * exists and the response's own id otherwise. A response of the right type is stored on the ad.
 * The player template and, if present, the companion markup are then loaded into WebViews on the
 * UI thread.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.ads.AdResponse;
import app.ads.AdResponseError;
import app.request.RequestBuilder;
import dortanex.tech.dsp.R;
import dortanex.tech.dsp.domain.usecases.ResponseParserUseCase;
import dortanex.tech.dsp.unfiled.RequestInfo;

public final class RewardedAdRequestCallback implements Callback {
    final RewardedAd ad;
    final View view; final Activity activity; final String template;

    public RewardedAdRequestCallback(RewardedAd ad, View view, Activity activity, String template) {
        this.ad = ad;
        this.view = view;
        this.activity = activity;
        this.template = template;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A transport failure has no response, so the ad's randomRequestID is reported.
        ad.onTrackAdLoadFailed(ad.randomRequestID, e);
        ad.onAdLoadFailed(e, ad.requestInfo);
    }

    @Override
    public void onResponse(Call call, Response response) {
        final AdResponse adResponse = new ResponseParserUseCase().parseResponse(response, new RequestBuilder());
        if (adResponse == null) {
            ad.onTrackAdLoadFailed(ad.randomRequestID, new Exception("Error receiving a response."));
            ad.onAdLoadFailed(new Exception("Error receiving a response."), ad.requestInfo);
            return;
        }

        // Example: with getAdType() returning 3, an error-free reply of another type gets the
        // unit-ID message, and a reply whose type matches but still fails isOfType gets the
        // generic one.
        if (!adResponse.isOfType(ad.getAdType())) {
            // Request info is recorded even for a rejected response, so the failure report carries
            // it.
            ad.setRequestInfo(RequestInfo.fromAdResponse(adResponse));
            final AdResponseError adResponseError = adResponse.getError();
            if (adResponseError != null) {
                ad.onAdLoadFailed(new Exception(adResponseError.getMessage()), ad.requestInfo);
                ad.onTrackAdLoadFailed(adResponse.getRequestId(), new Exception(adResponseError.getMessage()));
            } else if (ad.getAdType() != adResponse.getType()) {
                ad.onAdLoadFailed(new Exception("Incorrect unitID! UnitID is setup for different ad type."), ad.requestInfo);
                ad.onTrackAdLoadFailed(adResponse.getRequestId(), new Exception("Incorrect unitID! UnitID is setup for different ad type."));
            } else {
                ad.onAdLoadFailed(new Exception("Error receiving a response."), ad.requestInfo);
                ad.onTrackAdLoadFailed(adResponse.getRequestId(), new Exception("Error receiving a response."));
            }
            return;
        }

        ad.setRequestInfo(RequestInfo.fromAdResponse(adResponse));
        // RewardedAd.onCreatedEvent later reads this field to post data and track the view.
        ad.adResponse = adResponse;

        // The main WebView gets the cached player template, not markup from the response, and the
        // WebView calls are moved to the UI thread.
        final WebView webView = view.findViewById(R.id.webview);
        activity.runOnUiThread(() -> {
            ad.installWebView(webView, null);
            webView.loadDataWithBaseURL("https://adserver.example/ad", template, "text/html", null, null);
        });
        // A companion is loaded only when it has markup, and only with base setup, so it gets no
        // JavaScript bridge.
        if ((adResponse.getCompanion() != null) && (adResponse.getCompanion().getAdm() != null)) {
            final WebView companion = view.findViewById(R.id.companion);
            activity.runOnUiThread(() -> {
                ad.installBaseWebView(companion, null);
                companion.loadDataWithBaseURL("https://adserver.example/ad", ad.getTemplate(adResponse, adResponse.getCompanion().getAdm()), "text/html", null, null);
            });
        }
    }
}
