/*
 * Turns ad request parameters into the JSON request body and hands response parsing to
 * AdResponse.parse. toJson builds the top-level object and adds nested "sdk_info" and "geo"
 * objects made by two helpers. A JSONException in toJson returns null for the whole object. The
 * helpers instead return null on their own, which only drops that one key.
 */
package app.request;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdRequestParams;
import app.ads.AdResponse;
import app.ads.Coordinates;
import app.ads.TrackerUrls;
import app.callbacks.ResponseParser;

public final class RequestBuilder implements ResponseParser {

    @Override
    public JSONObject toJson(AdRequestParams adRequestParams) {
        try {
            JSONObject params = new JSONObject();
            params.put("pubID", adRequestParams.getPublisherId());
            params.put("unitID", adRequestParams.getUnitId());
            params.put("bundle", adRequestParams.getBundle());
            params.put("ifa", adRequestParams.getIfa());
            params.put("userAgent", adRequestParams.getUserAgent());
            params.put("appName", adRequestParams.getAppName());
            params.put("wifiMacAddress", adRequestParams.getMacAddress());
            // The requestID key is omitted entirely when there is no request id, rather than being sent
            // as null.
            if (adRequestParams.getRequestId() != null) {
                params.put("requestID", adRequestParams.getRequestId());
            }
            // A null geo gives a null geo object. JSONObject.put with a null value removes the
            // key, so the request then has no "geo" field.
            JSONObject locationJSON = buildGeoJson(adRequestParams.getGeo());
            JSONObject sdkInfoJSON = buildSdkInfoJson(adRequestParams.getSdkInfo());
            // If buildSdkInfoJson returned null, this put removes "sdk_info" in the same way the
            // null geo removes "geo".
            params.put("sdk_info", sdkInfoJSON);
            params.put("geo", locationJSON);
            return params;
        } catch (JSONException e) {
            // Callers get null rather than a partly built body, so they must check for null before
            // sending.
            return null;
        }
    }

    @Override
    public AdResponse parseResponse(Response response) {
        // The raw Response is passed through unchanged, so reading its body is left entirely to
        // AdResponse.parse.
        return AdResponse.parse(response);
    }

    private JSONObject buildSdkInfoJson(TrackerUrls sdkInfo) {
        try {
            JSONObject sdkInfoJSON = new JSONObject();
            sdkInfoJSON.put("version", sdkInfo.getVersion());
            sdkInfoJSON.put("platform", sdkInfo.getPlatform());
            return sdkInfoJSON;
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject buildGeoJson(Coordinates location) {
        if (location == null)
            return null;

        try {
            JSONObject locationJSON = new JSONObject();
            locationJSON.put("latitude", location.getLatitude());
            locationJSON.put("longitude", location.getLongitude());
            // The location's accuracy goes out under the key "precision", not "accuracy".
            locationJSON.put("precision", location.getAccuracy());
            return locationJSON;
        } catch (JSONException e) {
            return null;
        }
    }
}
