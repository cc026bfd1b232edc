/*
 * Produces JSONObjects from a request id, from mediation details or from an EventRequest, and
 * builds an OkHttp Request from a JSON body, with or without a path.
 */
package app.network;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

public interface NetworkApi {

    JSONObject fetchJson(String requestId);

    JSONObject buildMediationJson(String requestId, String placementName, MediationInfo info);

    Request createRequest(String path, JSONObject body);

    Request createRequest(JSONObject body);

    JSONObject serializeEvent(EventRequest event);
}
