/*
 * Banner form of the mediation waterfall: it names the format and log tag, loads and shows banners
 * through the chosen adapter, and forwards adapter events to a BannerListener after the base class
 * has handled them. Every forwarding callback reads the listener into a local once and builds a
 * fresh payload per call. onImpression and onAdShown both end in onBannerShown, so an adapter that
 * reports both gives the listener two onBannerShown calls for one ad. The BannerConfig is held
 * only for the static getConfig accessor.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.util.Log;

import dortanex.tech.core.AdListener;
import dortanex.tech.core.AdPayload;
import dortanex.tech.core.BannerListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerAdapterListener;
import dortanex.tech.unfiled.BannerAdapterParameters;
import dortanex.tech.unfiled.BannerConfig;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

/**
 * Banner form of the mediation waterfall. It turns adapter and request callbacks into BannerListener
 * calls on the current listener.
 */
public final class BannerWaterfall extends MediationAdBase implements BannerAdapterListener {
    /**
     * Set once in the constructor and read only through getConfig.
     */
    private final BannerConfig config;
    private BannerListener listener;

    public BannerWaterfall(String placement, BannerConfig bannerConfig) {
        super(placement);
        this.config = bannerConfig;
    }

    @Override
    public String getAdFormat() {
        return "banner";
    }

    @Override
    public String getLogTag() {
        return "dortanex-waterfall-banner";
    }

    /**
     * Logs and runs the base handling first. The listener is read into a local once, so setListener
     * can swap or clear it between the null check and the call.
     */
    @Override
    public void onWaterfallLoaded() {
        Log.i(getLogTag(), buildLogMessage("onBannerLoaded", "onWaterfallLoaded"));
        super.onWaterfallLoaded();

        BannerListener listener = this.listener;
        if (listener != null) {
            AdPayload payload = createPayload();
            listener.onBannerLoaded(payload);
        }
    }

    @Override
    public void onLoadError(AdException adException) {
        // Tagging before the log and super call means both the logged JSON and the base handling
        // see the cause on this same exception object.
        adException.setCaused("BannerWaterfall");

        Log.i(getLogTag(), buildLogMessage("onBannerLoadFail", "onWaterfallLoadFailed") + adException.toJSONString());
        super.onLoadError(adException);

        BannerListener listener = this.listener;
        if (listener != null) {
            AdPayload payload = createPayload();
            listener.onBannerLoadFail(payload, adException);
        }
    }

    @Override
    public void performLoad(Activity activity, UnfiledMediationAdapter adapter) {
        BannerAdapterParameters adapterParameters = createAdapterParams(adapter);

        // The tracker is set before loadBanner so analytic events the adapter emits during loading
        // reach this waterfall.
        adapter.setAnalyticTracker(this);
        adapter.loadBanner(activity, adapterParameters, this);
    }

    @Override
    public void performDestroy(UnfiledMediationAdapter adapter) {
        // Only asks the adapter to destroy its banner; the listener and config stay set.
        adapter.destroyBanner();
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * The cast throws ClassCastException unless the listener is a BannerListener.
     */
    @Override
    public void setAdListener(AdListener adListener) {
        setListener((BannerListener) adListener);
    }

    /**
     * The formatted class name is what BannerWaterfallAdapterParameters uses to choose this adapter's parameters.
     */
    @Override
    public BannerAdapterParameters createAdapterParams(UnfiledMediationAdapter adapter) {
        String adapterClassName = SdkUtils.getFormattedClassName(adapter.getClass());
        return new BannerWaterfallAdapterParameters(this, adapterClassName);
    }

    @Override
    public void performShow(Activity activity, UnfiledMediationAdapter adapter) {
        // Parameters are built fresh on each show, so they reflect the waterfall's state at that
        // moment.
        adapter.showBanner(activity, createAdapterParams(adapter), this);
    }

    @Override
    public void onImpression(MediationInfo mediationInfo) {
        // Unlike onAdShown this does not call the base class, so only the listener and log see
        // impressions.
        Log.i(getLogTag(), buildLogMessage("onBannerShown", "onImpression"));

        BannerListener listener = this.listener;
        if (listener != null) {
            AdPayload payload = createPayload();
            listener.onBannerShown(payload);
        }
    }

    @Override
    public void onAdShown(MediationInfo mediationInfo) {
        // The base class handles the show before the listener is told.
        super.onAdShown(mediationInfo);

        Log.i(getLogTag(), buildLogMessage("onBannerShown", "onAdShown"));

        BannerListener listener = this.listener;
        if (listener != null) {
            AdPayload payload = createPayload();
            listener.onBannerShown(payload);
        }
    }

    @Override
    public void onAdShowFailed(AdException adException) {
        adException.setCaused("BannerWaterfall");

        Log.i(getLogTag(), buildLogMessage("onBannerShowFailed", "onAdShowFailed") + adException.toJSONString());
        super.onAdShowFailed(adException);

        BannerListener listener = this.listener;
        if (listener != null) {
            AdPayload payload = createPayload();
            listener.onBannerShowFailed(payload, adException);
        }
    }

    /**
     * Static so callers holding any waterfall reference can read the config without a getter on
     * the instance.
     */
    public static BannerConfig getConfig(BannerWaterfall waterfall) {
        return waterfall.config;
    }
}
