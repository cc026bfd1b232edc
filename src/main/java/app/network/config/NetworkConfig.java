/*
 * Parses an ad-network config from the JSON body of an HTTP response, reading only the "android"
 * object: its version, min-version and networks array, each element turned into a NetworkEntry.
 * Parse and read errors are caught rather than thrown, so callers check errorMessage on the
 * returned config. findNetwork then picks an entry by substring match against an adapter key.
 */
package app.network.config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkConfig {
    public String version;
    public String minVersion;
    public List<NetworkEntry> networks = new ArrayList<>();
    public String errorMessage;

    public static NetworkConfig parse(Response response) {
        NetworkConfig config = new NetworkConfig();

        try {
            // OkHttp's string() reads and consumes the whole body, so the response cannot be read
            // again afterwards.
            ResponseBody body = response.body();
            JSONObject json = new JSONObject(body.string());
            JSONObject androidJson = json.optJSONObject("android");

            if (androidJson != null) {
                config.version = androidJson.optString("version", "");
                config.minVersion = androidJson.optString("min-version", "");
                JSONArray networksArray = androidJson.optJSONArray("networks");

                if (networksArray != null) {
                    for (int i = 0; i < networksArray.length(); i++) {
                        NetworkEntry networkEntry = NetworkEntry.fromJson((JSONObject)networksArray.get(i));
                        config.networks.add(networkEntry);
                    }
                }
            }
        } catch (JSONException e) {
            // Fields already set before the exception keep their values, so a failed parse can
            // return a partly filled config; errorMessage stays null on success.
            config.errorMessage = "Failed parsing JSON response: " + e.getMessage();
        } catch (IOException e) {
            config.errorMessage = "IOException while parsing JSON response: " + e.getMessage();
        }

        return config;
    }

    public NetworkEntry findNetwork(String adapterKey) {
        for (NetworkEntry entry : networks) {
            // The first entry whose name appears anywhere in the key wins, so list order matters;
            // for example, the key "AdmobAdapter" matches an entry named "Admob".
            if (adapterKey.contains(entry.name)) {
                return entry;
            }
        }
        return null;
    }
}
