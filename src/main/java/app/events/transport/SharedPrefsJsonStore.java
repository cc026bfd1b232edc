/*
 * Stores JSON objects as strings in SharedPreferences and reads them back. Each save uses a new
 * random key, and loadAll returns those keys so that callers can remove entries one by one. Any
 * stored value that does not parse as a JSON object is deleted from the preferences when it is
 * read.
 */
package app.events.transport;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.JsonPreferenceStore;

public final class SharedPrefsJsonStore implements JsonPreferenceStore {

    @Override
    public JSONObject loadJson(SharedPreferences sp, String key) {
        String value = sp.getString(key, null);
        if (value == null) return null;
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            // A value that is present but corrupt is removed, so later reads of the same key also
            // return null.
            remove(sp, key);
            return null;
        }
    }

    @Override
    public void save(SharedPreferences sp, JSONObject json) {
        // A fresh UUID per save means that saving the same JSON twice creates two entries.
        String key = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = sp.edit();
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.putString(key, json.toString()).apply();
    }

    @Override
    public HashMap<String, JSONObject> loadAll(SharedPreferences sp) {
        Map<String, ?> allSharedPrefs = sp.getAll();
        HashMap<String, JSONObject> map = new HashMap<>();
        for(Map.Entry<String, ?> entry : allSharedPrefs.entrySet()){
            if(entry != null){
                try{
                    if(entry.getValue() != null){
                        // Non-string values go through toString. For example, a stored Integer 5
                        // becomes "5", which fails JSONObject parsing and is removed.
                        map.put(entry.getKey(), new JSONObject(entry.getValue().toString()));
                    }
                }
                catch (JSONException | NullPointerException err){
                    // Entries that cannot be parsed are dropped from the store
                    remove(sp, entry.getKey());
                }
            }
        }
        return map;
    }

    @Override
    public void remove(SharedPreferences sp, String key) {
        sp.edit().remove(key).apply();
    }
}
