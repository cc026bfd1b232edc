/*
 * Turns the HTTP result of an interstitial ad request into either a WebView loading the ad
 * template or a listener.onLoadFailed call. Request info is reported whenever a response parses.
 * The failure and template paths use the response's request ID when present, else the one given at
 * construction.
 */
package dortanex.tech.dsp.presentation.ads;

import android.app.Activity;
import android.webkit.WebView;

import java.io.IOException;

import app.ads.AdResponse;
import app.ads.AdResponseError;
import app.request.RequestBuilder;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.dsp.domain.usecases.ResponseParserUseCase;
import dortanex.tech.dsp.unfiled.RequestInfo;

public final class AdResponseCallback implements Callback {
    final InterstitialAd ad;
    final AdResponseListener listener;
    final String requestId;
    final Activity activity;

    public AdResponseCallback(InterstitialAd ad, AdResponseListener listener, String requestId, Activity activity) {
        this.ad = ad;
        this.listener = listener;
        this.requestId = requestId;
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Network failures use the constructor's request ID, since no response exists to supply
        // one.
        listener.onLoadFailed(requestId, e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        AdResponse adResponse =
                new ResponseParserUseCase().parseResponse(response, new RequestBuilder());

        if (adResponse == null) {
            listener.onLoadFailed(requestId, new Exception("Error receiving a response."));
        } else {
            String responseRequestId =
                    adResponse.getRequestId() == null ? requestId : adResponse.getRequestId();
            String adm = adResponse.getAdm();

            // Both conditions are needed: a response of the wrong type or with no markup goes to
            // the failure branch below.
            if (adResponse.isOfType(ad.getAdType()) && adm != null) {

                listener.onRequestInfo(RequestInfo.fromAdResponse(adResponse));

                // The WebView must be created and loaded on the UI thread, and OkHttp delivers
                // this callback on a background thread.
                activity.runOnUiThread(() -> {
                    WebView webView = new WebView(activity);
                    ad.installWebView(webView, new TemplateWebViewClient(this, listener, responseRequestId, adResponse));
                    String html = ad.getTemplate(adResponse, adm);
                    String baseUrl = "https://adnet.example/ad";
                    String mimeType = "text/html";
                    // Encoding and history URL are left null; the base URL gives relative
                    // references in the template a root.
                    webView.loadDataWithBaseURL(baseUrl, html, mimeType, null, null);
                });
            } else {
                listener.onRequestInfo(RequestInfo.fromAdResponse(adResponse));

                // A server error message takes precedence, then a type mismatch; anything else,
                // such as missing markup, gets the generic message.
                AdResponseError error = adResponse.getError();
                if (error != null) {
                    listener.onLoadFailed(responseRequestId, new Exception(error.getMessage()));
                } else if (ad.getAdType() != adResponse.getType()) {
                    listener.onLoadFailed(responseRequestId, new Exception("Incorrect unitID! UnitID is setup for different ad type."));
                } else {
                    listener.onLoadFailed(responseRequestId, new Exception("Error receiving a response."));
                }
            }
        }
    }
}
