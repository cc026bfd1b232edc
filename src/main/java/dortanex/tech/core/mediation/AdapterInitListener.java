package dortanex.tech.core.mediation;

import android.util.Log;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * Forwards an adapter's init outcome to the waterfall, tagged with that adapter's position.
 */
public final class AdapterInitListener implements AdapterInitializationListener {

    final AdapterManager waterfall;
    final UnfiledMediationAdapter adapter;
    final int index;

    public AdapterInitListener(AdapterManager waterfall, UnfiledMediationAdapter adapter, int index) {
        this.waterfall = waterfall;
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onInitializationFinished() {
        Log.i("dortanex-waterfall", "Adapter ".concat(adapter.getShortName().concat(" initialized successfully")));
        // The index identifies which waterfall slot finished initializing.
        waterfall.notifyFinished(index);
    }

    @Override
    public void onInitializationFailed(AdException error) {
        Log.e("dortanex-waterfall", "Adapter ".concat(adapter.getShortName().concat(" not initialized. " + error.toJSONString())));
        waterfall.notifyFailed(index, error);
    }
}
