/*
 * Reports registrations, views and clicks for one mediated ad request to three fixed endpoints.
 * Callers first set the request ID, mediation info and placement. Each reporting method then
 * validates that state, builds a request through a builder that wraps a fresh network API, and
 * enqueues it on an HttpSender. Registration uses the caller's callback, while views and clicks
 * share one callback owned by this instance.
 */
package dortanex.tech.analytics;

import android.util.Log;

import java.util.Objects;

import okhttp3.Callback;
import okhttp3.Request;

import dortanex.tech.analytics.domain.usecases.HttpSender;
import dortanex.tech.analytics.domain.usecases.MediationRequestBuilder;
import dortanex.tech.analytics.domain.usecases.StringRequestBuilder;
import dortanex.tech.unfiled.MediationInfo;
import app.events.transport.EventRequestBuilder;

public class ISAnalyticService {
    static final String TAG = "dortanex-is-analytic";
    private MediationInfo mediationInfo;
    private String placementName;
    private String requestID;
    /**
     * Shared by trackClick and trackView, which take no callback of their own.
     */
    private final Callback dummyCallback = new DummyCallback(this);

    /**
     * Passes only when both values are non-null and the network name contains the expected marker;
     * each failure is logged and returns false, so the caller sends nothing.
     */
    private boolean isValidMediationInfo(String requestID, MediationInfo mediationInfo) {
        if (requestID == null) {
            String msg = "Mediation info validation failed. requestID == null";
            Log.e(TAG, msg);
            return false;
        }
        if (mediationInfo == null) {
            String msg = "Mediation info validation failed. mediationInfo == null";
            Log.e(TAG, msg);
            return false;
        }
        // contains is case-sensitive, so a name such as "ironsource" in all lowercase fails this
        // check.
        if (!mediationInfo.getNetworkName().contains("IronSource")) {
            String msg = "Mediation info validation failed. Can not validate mediation info for " + mediationInfo.getNetworkName();
            Log.e(TAG, msg);
            return false;
        }
        String msg = "Mediation info validation success.";
        Log.i(TAG, msg);
        return true;
    }
    public void registerRequest(Callback callback) {
        if (isValidMediationInfo(requestID, mediationInfo)) {
            String endpoint = "/ssp_mediation/register";
            EventRequestBuilder networkApi = new EventRequestBuilder();
            MediationRequestBuilder rb = new MediationRequestBuilder(networkApi);

            // requireNonNull cannot throw here because validation already rejected a null
            // mediation info; placementName is not checked and may be null.
            Request r = rb.buildRequest(requestID, placementName, endpoint, Objects.requireNonNull(mediationInfo));
            HttpSender sender = new HttpSender();
            sender.enqueue(r, callback);
        }
    }
    /**
     * Clears the two values that validation needs, so every report is skipped until both are set
     * again; the placement name is kept.
     */
    public void reset() {
        setRequestID(null);
        setMediationInfo(null);
    }
    public void setMediationInfo(MediationInfo mediationInfo) {
        this.mediationInfo = mediationInfo;
    }

    public void setPlacementName(String placementName) {
        this.placementName = placementName;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    /**
     * Sends only the request ID to the click endpoint; the log line is written once the request is
     * enqueued, not after the server answers.
     */
    public void trackClick() {
        if (isValidMediationInfo(requestID, mediationInfo)) {
            String endpoint = "/ssp_mediation/click";
            EventRequestBuilder networkApi = new EventRequestBuilder();
            StringRequestBuilder rb = new StringRequestBuilder(networkApi);

            Request r = rb.buildRequest(requestID, endpoint);
            HttpSender sender = new HttpSender();
            sender.enqueue(r, dummyCallback);
            String id = Objects.requireNonNull(requestID);
            String msg = "Tracked the click with request id " + id;
            Log.i(TAG, msg);
        }
    }
    /**
     * Follows the same flow as trackClick but sends to the show endpoint.
     */
    public void trackView() {
        if (isValidMediationInfo(requestID, mediationInfo)) {
            String endpoint = "/ssp_mediation/show";
            EventRequestBuilder networkApi = new EventRequestBuilder();
            StringRequestBuilder rb = new StringRequestBuilder(networkApi);

            Request r = rb.buildRequest(requestID, endpoint);
            HttpSender sender = new HttpSender();
            sender.enqueue(r, dummyCallback);
            String id = Objects.requireNonNull(requestID);
            String msg = "Tracked the view with request id " + id;
            Log.i(TAG, msg);
        }
    }
}
