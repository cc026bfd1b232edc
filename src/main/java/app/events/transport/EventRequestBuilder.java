/*
 * Turns analytics event data into JSON and wraps JSON bodies in OkHttp POST requests. The
 * serialize methods return null when building the JSON fails, and callers pass the result to one
 * of the two createRequest overloads. The single-argument overload posts to a fixed event endpoint
 * with Content-Type and Authorization headers. The path overload appends the path to a separate
 * decoded base and adds no headers.
 */
package app.events.transport;

import android.util.Base64;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

import app.network.NetworkApi;

public final class EventRequestBuilder implements NetworkApi {

    private static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    /**
     * Decodes the Base64 constant on every call and appends path unchanged, so path must start
     * with its own separator.
     */
    private String buildUrl(String path) {
        byte[] data = Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT);
        String baseUrl = new String(data);
        return baseUrl + path;
    }

    /**
     * Joins the two decoded constants as "first:second", then Base64-encodes that string again
     * with NO_WRAP, which keeps a line break out of the header value.
     */
    private static String basicAuthHeader() {
        byte[] userData = Base64.decode("VUR0UmpWQnBOcXN3eXg2S0RmdEk=", Base64.DEFAULT);
        String user = new String(userData);
        byte[] passData = Base64.decode("VjBBaGc1WDhobm00WEpyNkpKdU4=", Base64.DEFAULT);
        String password = new String(passData);
        String credentials = user + ":" + password;
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }

    @Override
    public JSONObject serializeEvent(EventRequest request){
        try{
            JSONObject json = new JSONObject();
            if(request.getRequestID() != null) json.put("requestID", request.getRequestID());
            if(request.getParentRequestID() != null) json.put("parentRequestID", request.getParentRequestID());
            if(request.getPublisherID() != null) json.put("publisherID", request.getPublisherID());
            if(request.getBundleID() != null) json.put("bundleID", request.getBundleID());
            if(request.getCabinetName() != null) json.put("cabinetName", request.getCabinetName());
            // The placement name is sent under the key blockYabbiID, not placementName.
            if(request.getPlacementName() != null) json.put("blockYabbiID", request.getPlacementName());
            if(request.getEventName() != null) json.put("event", request.getEventName());
            if(request.getAdFormat() != null) json.put("adFormat", request.getAdFormat());
            if(request.getNetworkName() != null) json.put("netName", request.getNetworkName());
            if(request.getMessage() != null) json.put("message", request.getMessage());
            if(request.getDateTime() != null) json.put("dateTime", request.getDateTime());
            json.put("step", request.getStep());
            json.put("appStoreAppID", "");
            return json;
        }
        catch (JSONException | NullPointerException err){
            return null;
        }
    }

    @Override
    public Request createRequest(JSONObject body) {
        // The body is sent as the JSON's string form, typed text/plain rather than JSON.
        RequestBody requestBody = RequestBody.create(body.toString(), TEXT_PLAIN);
        byte[] urlData = Base64.decode("aHR0cHM6Ly9ldmVudHMuc3NwbmV0LnRlY2g=", Base64.DEFAULT);
        String baseUrl = new String(urlData);
        // "/event" is appended to the decoded base for every request built here.
        String url = baseUrl.concat("/event");
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("Content-Type", "text/plain")
                .addHeader("Authorization", basicAuthHeader())
                .build();
    }

    @Override
    public JSONObject buildMediationJson(String requestId, String placementName, MediationInfo mediationInfo){
        try{
            JSONObject json = new JSONObject();
            json.put("id", requestId);
            // placementName goes under unitID, and the mediation placement ID goes under
            // addUnitID.
            json.put("unitID", placementName);
            json.put("price", mediationInfo.getPrice());
            json.put("cur", mediationInfo.getCurrency());
            json.put("addUnitID", mediationInfo.getPlacementID());
            json.put("networkName", mediationInfo.getNetworkName());
            return json;
        }
        catch (JSONException err){
            return null;
        }
    }

    @Override
    public JSONObject fetchJson(String requestId){
        try{
            JSONObject json = new JSONObject();
            json.put("id", requestId);
            return json;
        }
        catch (JSONException err){
            return null;
        }
    }

    @Override
    public Request createRequest(String path, JSONObject body) {
        RequestBody requestBody = RequestBody.create(body.toString(), TEXT_PLAIN);
        return new Request.Builder()
                .url(buildUrl(path))
                .post(requestBody)
                .build();
    }
}
