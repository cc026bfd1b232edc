/*
 * Starts loading once an adapter has initialized: a finished initialization makes the waterfall
 * load from the stored adapter with the stored activity, and a failed one goes to the waterfall as
 * a load failure.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;

import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;

public final class LoadOnInitListener implements AdapterInitializationListener {
    final MediationAdBase waterfall;
    final Activity activity;
    final UnfiledMediationAdapter adapter;

    public LoadOnInitListener(MediationAdBase waterfall, Activity activity, UnfiledMediationAdapter adapter) {
        this.waterfall = waterfall;
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onInitializationFinished() {
        waterfall.performLoad(activity, adapter);
    }

    @Override
    public void onInitializationFailed(AdException error) {
        waterfall.onAdLoadFailed(error);
    }

}
