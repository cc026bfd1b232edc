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
            params.put("pubID", adRequestParams.getPath());
            params.put("unitID", adRequestParams.getBody());
            params.put("bundle", adRequestParams.getTag());
            params.put("ifa", adRequestParams.getToken());
            params.put("userAgent", adRequestParams.getUrl());
            params.put("appName", adRequestParams.getHost());
            params.put("wifiMacAddress", adRequestParams.getTitle());
            // The requestID key is omitted entirely when there is no label, rather than being sent
            // as null.
            if (adRequestParams.getLabel() != null) {
                params.put("requestID", adRequestParams.getLabel());
            }
            // A null source gives a null geo object. JSONObject.put with a null value removes the
            // key, so the request then has no "geo" field.
            JSONObject locationJSON = buildGeoJson(adRequestParams.getSource());
            JSONObject sdkInfoJSON = buildSdkInfoJson(adRequestParams.getListener());
            // If building sdk_info fails, it is null and that key is likewise dropped.
            params.put("sdk_info", sdkInfoJSON);
            params.put("geo", locationJSON);
            return params;
        } catch (JSONException e) {
            // Any JSON failure discards the whole request and returns null, so callers must check
            // for null.
            return null;
        }
    }

    @Override
    public AdResponse parseResponse(Response response) {
        return AdResponse.parse(response);
    }

    private JSONObject buildSdkInfoJson(TrackerUrls trackerUrls) {
        try {
            JSONObject sdkInfoJSON = new JSONObject();
            // The tracker's view URL is sent as "version" and its click URL as "platform".
            sdkInfoJSON.put("version", trackerUrls.getViewUrl());
            sdkInfoJSON.put("platform", trackerUrls.getClickUrl());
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
            locationJSON.put("precision", location.getAccuracy());
            return locationJSON;
        } catch (JSONException e) {
            return null;
        }
    }
}
