/*
 * Drives one rewarded waterfall between mediation adapters and the app. performLoad and
 * performShow give the adapter a new RewardedAdapterParameters tied to this object, and pass this
 * object as the adapter's callback, so the adapter's events return here. Load, show, close and
 * failure events update MediationAdBase before reaching the app. performDestroy releases only the
 * adapter's rewarded ad and tells the app listener nothing.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import dortanex.tech.core.AdListener;
import dortanex.tech.core.RewardedListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.RewardedAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * Rewarded waterfall listener: logs each adapter event, updates the base state, then forwards it
 * to the app's listener as a RewardedListener.
 */
public final class RewardedMediationListener extends MediationAdBase implements RewardedAdapterListener {

    @Override
    public String getLogTag() {
        return "dortanex-waterfall-rewarded";
    }

    @Override
    public String getAdFormat() {
        return "rewarded";
    }

    public RewardedMediationListener(String placementName) {
        super(placementName);
    }

    @Override
    public AdapterParameters createAdapterParams(UnfiledMediationAdapter adapter) {
        // RewardedAdapterParameters picks unit and placement IDs by substring-matching this
        // formatted name. The object built here reads the waterfall's params on each getter call
        // rather than holding values.
        String adapterClassName = SdkUtils.getFormattedClassName(adapter.getClass());
        return new RewardedAdapterParameters(this, adapterClassName);
    }

    @Override
    public void onWaterfallLoaded() {
        Log.i(getLogTag(), buildLogMessage("onRewardedLoaded", "onWaterfallLoaded"));
        // The base state is updated before the app callback, so it is already current when
        // onRewardedLoaded runs.
        super.onWaterfallLoaded();
        // The listener is read into a local once so the null check and the call use the same
        // reference. The cast assumes the listener set for this format implements RewardedListener.
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedLoaded(createPayload());
        }
    }

    @Override
    public void performLoad(Activity activity, UnfiledMediationAdapter unfiledAdapter) {
        // The tracker is attached before loadRewarded starts, so it is already in place for any
        // event the adapter reports while loading.
        unfiledAdapter.setAnalyticTracker(this);
        unfiledAdapter.loadRewarded(activity, createAdapterParams(unfiledAdapter), this);
    }

    @Override
    public void performShow(Activity activity, UnfiledMediationAdapter unfiledAdapter) {
        // Unlike performLoad, no analytic tracker is set here. The parameters are built the same
        // way, as a fresh object.
        unfiledAdapter.showRewarded(activity, createAdapterParams(unfiledAdapter), this);
    }

    @Override
    public void onAdClosed() {
        Log.i(getLogTag(), buildLogMessage("onRewardedClosed", "onAdClosed"));
        // As with loading, the base class handles the close before the app's onRewardedClosed
        // runs.
        super.onAdClosed();
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedClosed(createPayload());
        }
    }

    @Override
    public void onAdShowFailed(AdException adException) {
        // The cause is set before logging, so both the logged JSON and the exception passed to the
        // base class and the app carry "RewardedWaterfall".
        adException.setCaused("RewardedWaterfall");
        Log.i(getLogTag(), buildLogMessage("onRewardedShowFailed", "onAdShowFailed").concat(adException.toJSONString()));
        super.onAdShowFailed(adException);
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedShowFailed(createPayload(), adException);
        }
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        // Here the base class runs before the log line, while the other events log first.
        super.onAdShown(mediationInfo);
        Log.i(getLogTag(), buildLogMessage("onRewardedShown", "onAdShown"));
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedShown(createPayload());
        }
    }

    @Override
    public void onUserRewarded() {
        // Reward and video progress events skip the base class and go only to the log and the
        // listener.
        Log.i(getLogTag(), buildLogMessage("onUserRewarded", "onUserRewarded"));
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onUserRewarded(createPayload());
        }
    }

    @Override
    public void onVideoCompleted() {
        Log.i(getLogTag(), buildLogMessage("onRewardedVideoCompleted", "onVideoCompleted"));
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedVideoCompleted(createPayload());
        }
    }

    @Override
    public void onVideoStarted() {
        Log.i(getLogTag(), buildLogMessage("onRewardedVideoStarted", "onVideoStarted"));
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedVideoStarted(createPayload());
        }
    }

    @Override
    public void performDestroy(UnfiledMediationAdapter unfiledAdapter) {
        unfiledAdapter.destroyRewarded();
    }

    @Override
    public void onLoadError(AdException exception) {
        // This is tagged the same way as show failures. The log names the event
        // onWaterfallLoadFailed, while the app receives onRewardedLoadFail.
        exception.setCaused("RewardedWaterfall");
        Log.i(getLogTag(), buildLogMessage("onRewardedLoadFail", "onWaterfallLoadFailed").concat(exception.toJSONString()));
        super.onLoadError(exception);
        AdListener adListener = this.adListener;
        if (adListener != null) {
            ((RewardedListener) adListener).onRewardedLoadFail(createPayload(), exception);
        }
    }
}
