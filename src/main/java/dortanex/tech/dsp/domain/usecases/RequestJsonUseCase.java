package dortanex.tech.dsp.domain.usecases;

import org.json.JSONObject;

import app.ads.AdRequestParams;
import app.callbacks.ResponseParser;

/**
 * The RequestJsonUseCase class is responsible for encapsulating the logic to perform the request JSON building.
 */
public final class RequestJsonUseCase {

    /**
     * Builds the request JSON based on the AdRequestParams object.
     * @param params The AdRequestParams object containing the request parameters.
     * @param serializer The serializer that builds the JSON.
     * @return JSONObject representing the request JSON.
     */
    public JSONObject buildRequestJson(AdRequestParams params, ResponseParser serializer) {
        return serializer.toJson(params);
    }
}
