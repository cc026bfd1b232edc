/*
 * Receives one adapter's initialization result, logs it under the "dortanex-waterfall" tag with
 * the adapter's short name, and reports it to the AdapterManager. Both outcomes pass on the index
 * given at construction, so the manager learns which entry finished.
 */
package dortanex.tech.core.mediation;

import android.util.Log;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

/**
 * Forwards an adapter's init outcome to the AdapterManager, tagged with that adapter's position.
 */
public final class AdapterInitListener implements AdapterInitializationListener {

    final AdapterManager adapterManager;
    final UnfiledMediationAdapter adapter;
    final int index;

    public AdapterInitListener(AdapterManager adapterManager, UnfiledMediationAdapter adapter, int index) {
        this.adapterManager = adapterManager;
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public void onInitializationFinished() {
        Log.i("dortanex-waterfall", "Adapter ".concat(adapter.getShortName().concat(" initialized successfully")));
        adapterManager.notifyFinished(index);
    }

    @Override
    public void onInitializationFailed(AdException error) {
        // A failure is logged with the error's JSON form before the manager is told.
        Log.e("dortanex-waterfall", "Adapter ".concat(adapter.getShortName().concat(" not initialized. " + error.toJSONString())));
        adapterManager.notifyFailed(index, error);
    }
}
