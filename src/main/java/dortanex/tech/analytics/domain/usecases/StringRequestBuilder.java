package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import app.network.NetworkApi;
import transport.RequestFactory;

public final class StringRequestBuilder {
    final NetworkApi delegate;

    public StringRequestBuilder(NetworkApi networkApi) {
        this.delegate = networkApi;
    }

    /**
     * The URL and eventType go straight to RequestFactory and are not checked here.
     */
    public Request buildRequest(String eventType, String url) {
        JSONObject json = buildJson(eventType);
        return ((RequestFactory) this.delegate).createRequest(url, json);
    }

    /**
     * The delegate is cast to RequestFactory and builds the JSON from eventType.
     */
    public JSONObject buildJson(String eventType) {
        return ((RequestFactory) this.delegate).fetchJson(eventType);
    }
}
