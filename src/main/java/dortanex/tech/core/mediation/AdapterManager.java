/*
 * Loads mediation adapters by reflection from a fixed list of class names, keeps the ones that
 * pass a version check against the network config, and coordinates their one-time initialization.
 * An adapter is addressed by its position in the adapters list, and that same index keys the
 * listeners waiting for its initialization. initAdapter queues the caller's listener and starts
 * initialize only for the first caller; while an entry exists for the index, later callers just
 * queue. notifyFinished or notifyFailed then calls back every queued listener and removes the
 * entry. loadInstalledAdapters must run before getAdapter or initAdapter, since until then the
 * list is empty.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.network.config.NetworkConfig;
import app.network.config.NetworkEntry;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public final class AdapterManager {
    private static final String TAG = "dortanex-waterfall";

    /**
     * The order of this list fixes adapter indices; a class that fails to load or is rejected is
     * not added, so every later adapter moves down one index.
     */
    private static final List<String> ADAPTER_CLASS_NAMES = Arrays.asList(
            "dortanex.tech.adapters.dortanex.DortanexAdapter",
            "dortanex.tech.adapters.applovin.ApplovinAdapter",
            "dortanex.tech.adapters.ironsource.IronSourceAdapter",
            "dortanex.tech.adapters.yandex.YandexAdapter",
            "dortanex.tech.adapters.mintegral.MintegralAdapter");

    /**
     * Created on the first getInstance call and returned on every call after that.
     */
    private static AdapterManager instance = null;
    private final List<UnfiledMediationAdapter> adapters = new ArrayList<>();
    // Listeners waiting for an adapter's initialization, keyed by adapter index
    private final HashMap<Integer, ArrayList<AdapterInitializationListener>> listenersByIndex = new HashMap<>();

    public static AdapterManager getInstance() {
        if (instance == null) {
            instance = new AdapterManager();
        }
        return instance;
    }

    /**
     * Listeners are called in the order they were queued; the entry is then removed, so
     * isInitializing turns false and a later initAdapter relies on adapter.isInitialized. Does
     * nothing when no entry exists.
     */
    public void notifyFinished(int index) {
        if (listenersByIndex.containsKey(index)) {
            ArrayList<AdapterInitializationListener> listeners = listenersByIndex.get(index);
            if (listeners != null) {
                for (AdapterInitializationListener listener : listeners) {
                    listener.onInitializationFinished();
                }
            }
            listenersByIndex.remove(index);
        }
    }

    /**
     * The presence of a key is what marks an index as initializing, so the first listener both
     * creates the list and starts that state.
     */
    public void addListener(int index, AdapterInitializationListener listener) {
        if (listenersByIndex.containsKey(index)) {
            ArrayList<AdapterInitializationListener> listeners = listenersByIndex.get(index);
            if (listeners != null) {
                listeners.add(listener);
            }
        } else {
            ArrayList<AdapterInitializationListener> listeners = new ArrayList<>();
            listeners.add(listener);
            listenersByIndex.put(index, listeners);
        }
    }

    /**
     * True from the first addListener for the index until notifyFinished, notifyFailed or
     * loadInstalledAdapters clears it.
     */
    public boolean isInitializing(int index) {
        return listenersByIndex.containsKey(index);
    }

    public void notifyFailed(int index, AdException e) {
        if (listenersByIndex.containsKey(index)) {
            ArrayList<AdapterInitializationListener> listeners = listenersByIndex.get(index);
            if (listeners != null) {
                for (AdapterInitializationListener listener : listeners) {
                    listener.onInitializationFailed(e);
                }
            }
            listenersByIndex.remove(index);
        }
    }

    /**
     * Needs a public no-argument constructor; a missing class, a failing constructor or a class
     * that is not an UnfiledMediationAdapter (ClassCastException) all give null, which the caller
     * logs as not installed.
     */
    private UnfiledMediationAdapter loadAdapterClass(String adapterClassName) {
        try {
            Class<?> adapterClass = Class.forName(adapterClassName);
            return (UnfiledMediationAdapter) adapterClass.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public List<UnfiledMediationAdapter> getAdapters() {
        return adapters;
    }

    public void loadInstalledAdapters(NetworkConfig networkConfig) {
        // Pending listeners are dropped here without any callback, and indices are rebuilt from
        // scratch.
        listenersByIndex.clear();
        adapters.clear();

        Log.i(TAG, "-------- ADAPTERS --------");

        for (String adapterClassName: ADAPTER_CLASS_NAMES) {
            UnfiledMediationAdapter adapter = loadAdapterClass(adapterClassName);
            if (adapter != null) {
                String adapterName = adapter.getShortName();

                // Adapters whose short name contains "core" are kept with no config lookup and no
                // version check.
                if (adapterName.contains("core")) {
                    adapters.add(adapter);
                    continue;
                }

                NetworkEntry networkEntry = networkConfig.findNetwork(adapterClassName);
                // A network missing from the config is still kept, only logged as unknown.
                if (networkEntry == null) {
                    Log.e(TAG, adapterName + " — " + "INSTALLED (UNKNOWN)");
                    adapters.add(adapter);
                    continue;
                }

                String latestVersion = networkEntry.version;
                String minVersion = networkEntry.minVersion;

                String adapterVersion = adapter.getAdapterVersion();
                String adapterInfo = adapterName + " " + adapterVersion;

                // When SdkUtils.isDeprecatedVersion reports the adapter below minVersion it is
                // logged and left out, shifting the index of every later adapter.
                if (SdkUtils.isDeprecatedVersion(minVersion, adapterVersion)) {
                    Log.e(TAG, adapterInfo + " — " + "NOT INSTALLED (Deprecated version. Please update to " + latestVersion + ")");
                } else if (SdkUtils.isNewVersionAvailable(latestVersion, adapterVersion)) {
                    Log.e(TAG, adapterInfo + " — " + "INSTALLED (Update avaliable. Latest version is " + latestVersion);
                    adapters.add(adapter);
                } else {
                    Log.i(TAG, adapterInfo + " — " + "INSTALLED");
                    adapters.add(adapter);
                }
            } else {
                Log.e(TAG, adapterClassName.replace("dortanex.tech.adapters.", "") + " — " + "NOT INSTALLED");
            }
        }

        Log.i(TAG, "-------- -------- --------");
    }

    public UnfiledMediationAdapter getAdapter(int adapterIndex) {
        // A negative index also passes this check, and adapters.get then throws
        // IndexOutOfBoundsException.
        if (adapters.size() > adapterIndex) {
            return adapters.get(adapterIndex);
        }
        return null;
    }

    /**
     * Checks run in order: unknown index fails at once, an initialized adapter finishes at once,
     * an initializing one queues, otherwise initialization starts.
     */
    public void initAdapter(Activity activity, AdapterInitializationParameters params, int index, AdapterInitializationListener listener) {
        UnfiledMediationAdapter adapter = getAdapter(index);

        if (adapter == null) {
            String message = "Can not init adapter with index " + index;
            Log.e(TAG, message);
            listener.onInitializationFailed(new AdException(10, message));
            return;
        }

        if (adapter.isInitialized()) {
            Log.i(TAG, "Adapter " + adapter.getShortName() + " already initialized");
            listener.onInitializationFinished();
            return;
        }

        if (isInitializing(index)) {
            Log.i(TAG, "Adapter " + adapter.getShortName() + " is initializing");
            addListener(index, listener);
            return;
        }

        Log.i(TAG, "Adapter " + adapter.getShortName() + " start initializing");
        // The listener is queued before initialize so it is already in place if initialize reports
        // back before it returns.
        addListener(index, listener);
        adapter.initialize(activity, params, new AdapterInitListener(this, adapter, index));
    }
}
