/*
 * Turns an EventRequest into an OkHttp Request in two steps: the NetworkApi first serializes the
 * event to JSON, then wraps that JSON in a Request.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import app.network.NetworkApi;
import dortanex.tech.analytics.domain.models.EventRequest;

/**
 * Builds event requests through a NetworkApi.
 */
public final class EventRequestBuilder {
    final NetworkApi delegate;

    public EventRequestBuilder(NetworkApi networkApi) {
        this.delegate = networkApi;
    }

    public JSONObject toJson(EventRequest eventRequest) {
        return this.delegate.serializeEvent(eventRequest);
    }

    public Request buildRequest(EventRequest req) {
        JSONObject json = toJson(req);
        // When serialization gives null, buildRequest returns null as well, so callers must check
        // before sending.
        if (json == null) {
            return null;
        }
        return this.delegate.createRequest(json);
    }

}
