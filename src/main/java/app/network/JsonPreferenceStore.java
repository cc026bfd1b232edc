/*
 * Reads, saves and removes JSONObject entries in the SharedPreferences passed to each call;
 * loadAll returns them all as a map.
 */
package app.network;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONObject;

public interface JsonPreferenceStore {

    HashMap<String, JSONObject> loadAll(SharedPreferences preferences);

    JSONObject loadJson(SharedPreferences preferences, String key);

    void remove(SharedPreferences preferences, String key);

    void save(SharedPreferences preferences, JSONObject json);
}
