package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import app.network.NetworkApi;

public final class StringRequestBuilder {
    final NetworkApi delegate;

    public StringRequestBuilder(NetworkApi networkApi) {
        this.delegate = networkApi;
    }

    /**
     * The endpoint and request id go straight to the NetworkApi and are not checked here.
     */
    public Request buildRequest(String requestId, String endpoint) {
        JSONObject json = buildJson(requestId);
        return this.delegate.createRequest(endpoint, json);
    }

    /**
     * The NetworkApi builds the JSON from the request id.
     */
    public JSONObject buildJson(String requestId) {
        return this.delegate.fetchJson(requestId);
    }
}
