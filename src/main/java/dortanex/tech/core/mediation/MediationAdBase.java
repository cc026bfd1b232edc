/*
 * Runs one placement's ad through a waterfall of adapters kept in the shared AdapterManager list,
 * trying them in list order until one loads. load clears the waterfall and starts at index 0. Each
 * load failure moves waterfallIndex to the next adapter, and a failure at the last one resets
 * everything. Adapter callbacks drive the state: a loaded callback leads to LOADED, show sets
 * SHOWING, and close or a show failure resets to NOT_LOADED. Subclasses supply the format-specific
 * load, show and destroy calls, while this class keeps the params, consent, debug flag and
 * analytics that AdapterInitParams reads.
 */
package dortanex.tech.core.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;

import dortanex.tech.analytics.EventsService;
import dortanex.tech.analytics.ISAnalyticService;
import dortanex.tech.core.AdListener;
import dortanex.tech.core.AdPayload;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.AdapterInitializationParameters;
import dortanex.tech.unfiled.AdapterParameters;
import dortanex.tech.unfiled.AnalyticTracker;
import dortanex.tech.unfiled.MediationInfo;
import dortanex.tech.unfiled.UnfiledAdapterListener;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import dortanex.tech.unfiled.utils.SdkUtils;

public abstract class MediationAdBase implements AnalyticTracker, UnfiledAdapterListener {
    private final ISAnalyticService analytics = new ISAnalyticService();
    private final String placementName;
    /**
     * Held weakly so this ad does not keep the activity alive. Later waterfall steps load through
     * it.
     */
    protected WeakReference<Activity> activityRef;
    private EventsService events = new EventsService();
    private HashMap<String, String> configParams = new HashMap<>();
    /**
     * Per-request values that a failed DortanexAdapter replaces with its external info and that
     * reset empties. In getAllParams, configParams override its keys.
     */
    private HashMap<String, Object> extraParams = new HashMap<>();
    private HashMap<String, String> metaData = new HashMap<>();
    protected AdListener adListener;
    private boolean userConsent = false;
    private boolean debugMode = false;
    /**
     * Position in AdapterManager's list of the adapter that the current load, show or destroy
     * uses. reset returns it to 0.
     */
    private int waterfallIndex = 0;
    private AdLoadState state = AdLoadState.NOT_LOADED;

    public abstract String getLogTag();

    public abstract void performLoad(Activity activity, UnfiledMediationAdapter adapter);

    public abstract void performShow(Activity activity, UnfiledMediationAdapter adapter);

    public abstract void performDestroy(UnfiledMediationAdapter adapter);

    public abstract AdapterParameters createAdapterParams(UnfiledMediationAdapter adapter);

    public abstract String getAdFormat();

    public MediationAdBase(String placementName) {
        this.placementName = placementName;
        this.analytics.setPlacementName(placementName);
    }


    @Override
    public void onAdLoaded(MediationInfo info) {
        handleMediationInfo(info);
    }

    @Override
    public void onAdShown(MediationInfo info) {
        // Set again here so that canLoad stays false while the ad is on screen.
        setState(AdLoadState.SHOWING);
        analytics.trackView();
    }

    @Override
    public void onClicked(MediationInfo info) {
        analytics.trackClick();
    }

    @Override
    public void onAdClosed() {
        // Closing ends this ad, so the next load starts again from the first adapter.
        reset();
    }

    @Override
    public void onTrackLoadStart(String adapterName) {
        trackEvent("ad_start_load", adapterName, "");
    }

    @Override
    public void onTrackAdLoadFailed(String adapterName, AdException error) {
        trackEvent("ad_load_failed", adapterName, error.toJSONString());
    }

    @Override
    public void onTrackAdLoaded(String adapterName) {
        trackEvent("ad_loaded", adapterName, "");
    }

    @Override
    public void onTrackAdShown(String adapterName) {
        trackEvent("ad_shown", adapterName, "");
    }

    @Override
    public void onTrackAdShowFailed(String adapterName, AdException error) {
        trackEvent("ad_show_failed", adapterName, error.toJSONString());
    }

    @Override
    public void onTrackAdClicked(String adapterName) {
        trackEvent("ad_clicked", adapterName, "");
    }

    public void show(Activity activity) {
        UnfiledMediationAdapter adapter = getCurrentAdapter();
        // reset runs before onAdShowFailed, so the base onAdShowFailed sees NOT_LOADED and returns
        // without a second reset.
        if (adapter == null) {
            reset();
            final String errorMessage = "Can not show ad from active adapter. adapter == null. waterfallIndex =="
                    + waterfallIndex + ". waterfallSize ==" + AdapterManager.getInstance().getAdapters().size();
            onAdShowFailed(new AdException(1, errorMessage));

            return;
        }

        // In any state other than LOADED the call is ignored and no callback fires.
        if (isLoaded()) {
            setState(AdLoadState.SHOWING);
            performShow(activity, adapter);
        }
    }

    @Override
    public void onAdLoadFailed(AdException error) {
        // Only for DortanexAdapter, the error's external info replaces extraParams so that
        // getRequestId can read the request id from it.
        if (isDortanexAdapter()) {
            setExtraParams(error.getExternalInfo());
            // This runs before the index moves, so the Dortanex check and the request id both
            // refer to the adapter that just failed.
            analytics.setRequestID(getRequestId());
        }
        // Move on to the next adapter in the waterfall unless this was the last one
        if (isLastWaterfallIndex(waterfallIndex)) {
            onLoadError(error);
        } else {
            incrementWaterfallIndex();
            // This reuses the activity stored by load, because adapter callbacks carry none.
            loadWithActivityRef();
        }
    }

    @Override
    public void onAdShowFailed(AdException error) {
        // show() sets SHOWING before the adapter shows, so a failure of that show resets the
        // waterfall and the placement can load again. A late failure that finds a new load or an
        // already reset waterfall leaves it as it is.
        if (getState() != AdLoadState.SHOWING) {
            return;
        }
        reset();
    }

    public boolean getUserConsent() {
        return userConsent;
    }

    public boolean isLoading() {
        return state == AdLoadState.LOADING;
    }

    public boolean canLoad() {
        // LOADED counts as loadable because load on a loaded ad returns early and keeps it.
        return switch (state) {
            case LOADED, NOT_LOADED -> true;
            default -> false;
        };
    }

    public void setConfigParams(HashMap<String, String> configParams) {
        this.configParams = configParams;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public AdLoadState getState() {
        return state;
    }

    public void markLoaded() {
        setState(AdLoadState.LOADED);
    }

    /**
     * The waterfall has an ad to show. Subclasses tell the app's listener after this runs.
     */
    public void onWaterfallLoaded() {
        markLoaded();
    }

    public boolean isLoaded() {
        return switch (state) {
            case LOADED -> true;
            default -> false;
        };
    }

    public UnfiledMediationAdapter getCurrentAdapter() {
        // The shared list is read on every call, so the result follows waterfallIndex and any
        // change to that list.
        return AdapterManager.getInstance().getAdapter(waterfallIndex);
    }

    public AdPayload createPayload() {
        return new AdPayload(placementName);
    }

    public void setUserConsent(boolean consent) {
        this.userConsent = consent;
    }

    public void setMetaData(HashMap<String, String> metaData) {
        this.metaData = metaData;
    }

    public HashMap<String, Object> getAllParams() {
        // A new map is built on each call. Putting configParams last makes its value win when both
        // maps hold the same key.
        HashMap<String, Object> params = new HashMap<>();
        params.putAll(extraParams);
        params.putAll(configParams);

        return params;
    }

    public String getRequestId() {
        // Returns null when neither map has requestID. A value that is not a String would throw
        // ClassCastException.
        return (String) getAllParams().get("requestID");
    }

    private void initEvents(Context context) {
        // This is rebuilt on each load from the activity and reads configParams at that moment, so
        // setConfigParams has to come before load for the cabinet and publisher id to be set.
        events = new EventsService(context);
        events.setAdFormat(getAdFormat());
        events.setPlacementName(placementName);
        events.setCabinetName(configParams.get("CABINET"));
        events.setPublisherID(configParams.get("publisherID"));
    }

    private void setState(AdLoadState state) {
        this.state = state;
    }

    public void load(Activity activity) {
        // A loaded ad is kept rather than fetched again. Every other state, LOADING and SHOWING
        // included, falls through and starts over at index 0.
        if (state == AdLoadState.LOADED) {
            markLoaded();
            return;
        }
        // reset comes first so a previous request's index, extra params and analytics do not carry
        // into this one.
        reset();
        initEvents(activity);
        setActivity(activity);
        setState(AdLoadState.LOADING);
        loadAd(activity);
    }

    public void onLoadError(AdException error) {
        // After the last adapter fails, the waterfall is back at NOT_LOADED and index 0.
        reset();
    }

    private boolean isDortanexAdapter() {
        UnfiledMediationAdapter adapter = getCurrentAdapter();
        if (adapter == null) {
            return false;
        }
        // The full formatted class name is compared exactly, unlike AdapterInitParams, which
        // matches with contains.
        return Objects.equals(SdkUtils.getFormattedClassName(adapter.getClass()), "dortanex.tech.adapters.dortanex.DortanexAdapter");
    }

    private boolean isLastWaterfallIndex(int index) {
        return index >= (AdapterManager.getInstance().getAdapters().size() - 1);
    }

    private void reset() {
        setWaterfallIndex(0);
        setState(AdLoadState.NOT_LOADED);
        setExtraParams(new HashMap<>());
        analytics.reset();
    }

    private void incrementWaterfallIndex() {
        setWaterfallIndex(waterfallIndex + 1);
    }

    private void loadWithActivityRef() {
        // This is null only if neither load nor setActivity has run. The failure still advances
        // the waterfall, so each remaining adapter fails in turn until the last one resets it.
        if (null == activityRef) {
            final String errorMessage = "Can not load ad from active adapter. activity == null";
            Log.e(getLogTag(), errorMessage);
            onAdLoadFailed(new AdException(1, errorMessage));
            return;
        }
        loadAd(activityRef.get());
    }

    private void loadAd(Activity activity) {
        UnfiledMediationAdapter adapter = getCurrentAdapter();
        // A missing adapter counts as a load failure, so the waterfall moves to the next index.
        if (adapter == null) {
            final String errorMessage = "Can not load ad from active adapter. adapter == null. waterfallIndex =="
                    + waterfallIndex + ". waterfallSize ==" + AdapterManager.getInstance().getAdapters().size();
            onAdLoadFailed(new AdException(1, errorMessage));

            return;
        }

        // Initialized adapters load at once. Others are first initialized through AdapterManager
        // at this index, with a listener that holds this ad, the activity and the adapter.
        if (adapter.isInitialized()) {
            performLoad(activity, adapter);
            return;
        }

        AdapterInitializationParameters initParams = createInitParams(getCurrentAdapter());

        AdapterManager.getInstance().initAdapter(activity, initParams, waterfallIndex, new LoadOnInitListener(this, activity, adapter));
    }

    private void handleMediationInfo(MediationInfo info) {
        analytics.setMediationInfo(info);
        // IronSource results are registered with the analytics service through a request callback,
        // and onWaterfallLoaded is not called here. Every other network marks the waterfall loaded
        // at once.
        if (info.getNetworkName().contains("IronSource")) {
            analytics.registerRequest(new AdRequestCallback(this));
        } else {
            onWaterfallLoaded();
        }
    }

    public void destroy() {
        UnfiledMediationAdapter adapter = getCurrentAdapter();
        if (adapter == null) {
            final String errorMessage = "Can not destroy ad from active adapter. adapter == null. waterfallIndex =="
                    + waterfallIndex + ". waterfallSize ==" + AdapterManager.getInstance().getAdapters().size();
            Log.e(getLogTag(), errorMessage);
        } else {
            performDestroy(adapter);
        }

        // reset runs even without an adapter, so destroy always leaves the ad NOT_LOADED at index
        // 0.
        reset();
    }

    public String buildLogMessage(String message, String rootClass) {
        UnfiledMediationAdapter adapter = getCurrentAdapter();
        if (null == adapter) {
            // Example: ("Show failed", "Banner") with no adapter gives "Show failed. Root: Banner.
            // Adapter: null".
            return message.concat(". Root: ").concat(rootClass).concat(". Adapter: null");
        }

        return message.concat(". Root: ").concat(rootClass).concat(". Adapter: ").concat(adapter.getShortName());
    }

    public void trackEvent(String eventName, String adapterExternalRefId, String error) {
        UnfiledMediationAdapter adapter = getCurrentAdapter();
        if (null == adapter) {
            // Without a current adapter the event is dropped and nothing is sent.
            return;
        }

        String currentAdapterName = adapter.getShortName();
        // Only the DortanexAdapter uses the adapter's own id. The others fall back to the request id
        // taken from the merged params.
        String externalRefId = isDortanexAdapter() ? adapterExternalRefId : getRequestId();
        events.makeEvent(eventName, externalRefId, error, currentAdapterName);
    }

    public AdapterInitializationParameters createInitParams(UnfiledMediationAdapter adapter) {
        return new AdapterInitParams(this, adapter);
    }

    private void setWaterfallIndex(int index) {
        this.waterfallIndex = index;
    }

    private void setExtraParams(HashMap<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    // Accessors used by AdapterInitParams
    public static HashMap<String, String> getMetaData(MediationAdBase mediationAd) {
        // Returns the stored map itself, so later changes to it are seen by every init that reads
        // it.
        return mediationAd.metaData;
    }

    public static boolean getDebugMode(MediationAdBase mediationAd) {
        return mediationAd.debugMode;
    }

    public static boolean hasUserConsent(MediationAdBase mediationAd) {
        return mediationAd.userConsent;
    }
}
