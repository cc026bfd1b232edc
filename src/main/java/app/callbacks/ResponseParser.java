/*
 * Turns an OkHttp response into an AdResponse, and AdRequestParams into a JSONObject.
 */
package app.callbacks;

import okhttp3.Response;

import org.json.JSONObject;

import app.ads.AdRequestParams;
import app.ads.AdResponse;

public interface ResponseParser {

    AdResponse parseResponse(Response httpResponse);

    JSONObject toJson(AdRequestParams request);
}
