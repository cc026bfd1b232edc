/*
 * Builds a mediation request through the NetworkApi in two steps: buildJson forms the JSON from
 * the request id, placement name and MediationInfo, and buildRequest wraps that JSON in a Request
 * for the given endpoint.
 */
package dortanex.tech.analytics.domain.usecases;

import okhttp3.Request;

import org.json.JSONObject;

import app.network.NetworkApi;
import dortanex.tech.unfiled.MediationInfo;

/**
 * Builds mediation requests through a NetworkApi.
 */
public final class MediationRequestBuilder {
    final NetworkApi delegate;

    public MediationRequestBuilder(NetworkApi networkApi) {
        this.delegate = networkApi;
    }

    public Request buildRequest(String requestId, String placementName, String endpoint, MediationInfo info) {
        JSONObject json = buildJson(requestId, placementName, info);
        return this.delegate.createRequest(endpoint, json);
    }

    public JSONObject buildJson(String requestId, String placementName, MediationInfo info) {
        return this.delegate.buildMediationJson(requestId, placementName, info);
    }
}
