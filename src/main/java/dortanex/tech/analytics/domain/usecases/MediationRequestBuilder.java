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

    public Request buildRequest(String mediationType, String mediationName, String jsonUrl, MediationInfo info) {
        JSONObject json = buildJson(mediationType, mediationName, info);
        // The JSON is passed to the factory even if it is null.
        return this.delegate.createRequest(jsonUrl, json);
    }

    public JSONObject buildJson(String mediationType, String mediationName, MediationInfo info) {
        return this.delegate.buildMediationJson(mediationType, mediationName, info);
    }
}
