/*
 * Holds one network's name, version and min-version from a JSON object, with missing keys read as
 * empty strings instead of null.
 */
package app.network.config;

import org.json.JSONObject;

public final class NetworkEntry {
    public String name;
    public String version;
    public String minVersion;

    public static NetworkEntry fromJson(JSONObject json) {
        NetworkEntry entry = new NetworkEntry();
        entry.name = json.optString("name", "");
        entry.version = json.optString("version", "");
        entry.minVersion = json.optString("min-version", "");
        return entry;
    }
}
