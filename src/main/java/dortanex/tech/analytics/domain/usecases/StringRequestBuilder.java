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
     * The URL and eventType go straight to the NetworkApi and are not checked here.
     */
    public Request buildRequest(String eventType, String url) {
        JSONObject json = buildJson(eventType);
        return this.delegate.createRequest(url, json);
    }

    /**
     * The NetworkApi builds the JSON from eventType.
     */
    public JSONObject buildJson(String eventType) {
        return this.delegate.fetchJson(eventType);
    }
}
