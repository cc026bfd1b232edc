/*
 * The SDK's error type. Each instance holds a numeric code and a description, which is the message
 * that was passed in or, when that is null, a fixed text chosen by the code. It also holds an
 * optional name of the class that caused the error and a map of extra info. toJSONString gathers
 * all four into one JSON text for logs and listeners.
 */
package dortanex.tech.unfiled;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error reported by the SDK and its adapters: a code, a description (the code's own one when none
 * is given), the class that caused it and extra info such as the request id.
 */
public class AdException extends Exception {
    /**
     * Kept as given; the constructors do not check it against the codes that describe knows.
     */
    private final int code;
    private final String description;
    /**
     * Never null: a null map given to the constructor is replaced by an empty one.
     */
    private final HashMap<String, Object> externalInfo;
    /**
     * The only mutable field; it stays null until setCaused is called after construction.
     */
    private String caused;

    public AdException(int code) {
        this(code, null, new HashMap<>());
    }

    public AdException(int code, String description) {
        this(code, description, new HashMap<>());
    }

    public AdException(int code, HashMap<String, Object> externalInfo) {
        this(code, null, externalInfo);
    }

    public AdException(int code, String description, HashMap<String, Object> externalInfo) {
        // A null description falls back to describe. For example, new AdException(4) has the
        // message "No content".
        super(description == null ? describe(code) : description);
        this.code = code;
        // Read back from getMessage, so the description always equals the exception's message.
        this.description = getMessage();
        this.externalInfo = externalInfo == null ? new HashMap<>() : externalInfo;
    }

    /**
     * Gives a text only for codes 2, 3, 4, 6 and 10; any other code, for example 1 or 5, gives
     * "Internal error".
     */
    private static String describe(int code) {
        switch (code) {
            case 2:
                return "Server error";
            case 3:
                return "The request timed out";
            case 4:
                return "No content";
            case 6:
                return "Incorrect unitID";
            case 10:
                return "SDK not initialized";
            default:
                return "Internal error";
        }
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public void setCaused(String caused) {
        this.caused = caused;
    }

    public HashMap<String, Object> getExternalInfo() {
        return externalInfo;
    }

    /**
     * Gives the JSON text, or "{}" when building it throws a JSONException.
     */
    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("description", description);
            // Under org.json, putting a null value removes the key, so "caused" is left out until
            // setCaused has been called.
            json.put("caused", caused);
            json.put("externalInfo", new JSONObject(externalInfo));
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
