package dortanex.tech.core.mediation;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import dortanex.tech.unfiled.AdException;

/**
 * Reports the outcome of an ad request for one waterfall and always ends that request by calling
 * onWaterfallLoaded, whether the call failed or not.
 */
public final class AdRequestCallback implements Callback {
    final MediationAdBase waterfall;

    public AdRequestCallback(MediationAdBase waterfall) {
        this.waterfall = waterfall;
    }

    @Override
    public void onFailure(Call call, IOException ex) {
        waterfall.trackEvent("ad_request_failed", waterfall.getRequestId(), new AdException(2, ex.getMessage()).toJSONString());
        waterfall.onWaterfallLoaded();
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only the status and message are read, so the body is closed at once.
        response.close();
        // Only HTTP 200 counts as registered. Any other status is reported as a failure with code
        // 2, like a transport error.
        if (response.code() == 200) {
            waterfall.trackEvent("ad_request_registered", waterfall.getRequestId(), "");
        } else {
            waterfall.trackEvent("ad_request_failed", waterfall.getRequestId(), new AdException(2, response.message()).toJSONString());
        }
        waterfall.onWaterfallLoaded();
    }
}
