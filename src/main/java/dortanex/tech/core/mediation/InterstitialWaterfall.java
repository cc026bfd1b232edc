/*
 * Runs an interstitial ad through mediation adapters. performLoad, performShow and performDestroy
 * call the adapter's interstitial methods and pass this object as the adapter listener, so the
 * adapter's events come back here. Each event handler logs, lets the base class handle the event,
 * then forwards it with createPayload() to adListener cast to InterstitialListener.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import dortanex.tech.core.InterstitialListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.InterstitialAdapterListener;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * Interstitial form of the waterfall. Each adapter event first runs through the base class, then
 * goes to adListener as an InterstitialListener.
 */
public final class InterstitialWaterfall extends MediationAdBase implements InterstitialAdapterListener {

    public InterstitialWaterfall(String placementName) {
        super(placementName);
    }

    @Override
    public AdapterParameters createAdapterParams(UnfiledMediationAdapter mediationAdapter) {
        // Builds a new ServerAdapterParameters on every load and show call, keyed by the adapter's
        // formatted class name.
        String key = SdkUtils.getFormattedClassName(mediationAdapter.getClass());
        return new ServerAdapterParameters(this, key);
    }

    @Override
    public void onWaterfallLoaded() {
        Log.i(getLogTag(), buildLogMessage("onInterstitialLoaded", "onWaterfallLoaded"));
        super.onWaterfallLoaded();
        // With no adListener the event is only logged. A non-InterstitialListener listener makes the
        // cast throw ClassCastException.
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialLoaded(createPayload());
        }
    }

    @Override
    public void performLoad(Activity activity, UnfiledMediationAdapter mediationAdapter) {
        // The tracker is set before loadInterstitial so the adapter already has it when loading
        // starts; the show path does not set it.
        mediationAdapter.setAnalyticTracker(this);
        // The adapter reports its result through onWaterfallLoaded or onLoadError on this object.
        mediationAdapter.loadInterstitial(activity, createAdapterParams(mediationAdapter), this);
    }

    @Override
    public void performShow(Activity activity, UnfiledMediationAdapter mediationAdapter) {
        mediationAdapter.showInterstitial(activity, createAdapterParams(mediationAdapter), this);
    }

    @Override
    public void onAdClosed() {
        Log.i(getLogTag(), buildLogMessage("onInterstitialAdClosed", "onAdClosed"));
        super.onAdClosed();
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialClosed(createPayload());
        }
    }

    @Override
    public void onAdShowFailed(AdException e) {
        // The exception's JSON text is appended to the log line, so e must not be null here.
        Log.i(getLogTag(), buildLogMessage("onInterstitialShowFailed", "onAdShowFailed").concat(e.toJSONString()));
        super.onAdShowFailed(e);
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialShowFailed(createPayload(), e);
        }
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        // This is the only handler that calls super before logging; the others log first.
        super.onAdShown(mediationInfo);
        Log.i(getLogTag(), buildLogMessage("onInterstitialShown", "onAdShown"));
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialShown(createPayload());
        }
    }

    @Override
    public void performDestroy(UnfiledMediationAdapter mediationAdapter) {
        // Destroying only goes to the adapter; adListener gets no event.
        mediationAdapter.destroyInterstitial();
    }

    @Override
    public void onLoadError(AdException e) {
        // A load error is logged under the waterfall name onWaterfallLoadFailed, though it reaches
        // the listener as onInterstitialLoadFail.
        Log.i(getLogTag(), buildLogMessage("onInterstitialLoadFail", "onWaterfallLoadFailed").concat(e.toJSONString()));
        super.onLoadError(e);
        if (adListener != null) {
            ((InterstitialListener) adListener).onInterstitialLoadFail(createPayload(), e);
        }
    }

    @Override
    public String getLogTag() {
        // The tag is fixed for every instance, whatever the placement.
        return "dortanex-waterfall-interstitial";
    }

    @Override
    public String getAdFormat() {
        return "interstitial";
    }
}
