package dortanex.tech.dsp.domain.usecases;

import okhttp3.Response;

import app.ads.AdResponse;
import app.callbacks.ResponseParser;

/**
 * The ResponseParserUseCase class is responsible for parsing an HTTP response.
 */
public final class ResponseParserUseCase {

    /**
     * Parses the HTTP response.
     * @param response The HTTP response to parse.
     * @param serializer The serializer that parses the response.
     * @return AdResponse representing the parsed response.
     */
    public AdResponse parseResponse(Response response, ResponseParser serializer) {
        // The response is handed on as it is.
        return serializer.parseResponse(response);
    }
}
