/*
 * Keeps one ad waterfall per ad unit ID in three maps, one per ad type, and routes load, show,
 * status and destroy calls to the right map by an integer type constant. initialize checks the
 * publisher ID, sets up the error service, and fetches a JSON resource over OkHttp; InitCallback
 * receives the result together with the caller's listener. Consent, debug mode, metadata, custom
 * parameters and listeners are held here and pushed onto a waterfall each time loadAd runs, so
 * changing them affects only later loads. Waterfalls are created lazily by loadAd and dropped by
 * destroyWaterfall or destroyAll; showAd and the status checks never create one. Only getInstance
 * is synchronized; the maps are plain HashMaps with no locking.
 */
package dortanex.tech.core;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import dortanex.tech.analytics.UnexpectedErrorService;
import dortanex.tech.core.mediation.BannerWaterfall;
import dortanex.tech.core.mediation.InterstitialWaterfall;
import dortanex.tech.core.mediation.MediationAdBase;
import dortanex.tech.core.mediation.RewardedMediationListener;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.BannerConfig;

public final class AdManager {
    private static final String TAG = "dortanex-core";
    /**
     * Created lazily by getInstance and never reset in this class, so every caller shares the same
     * maps and settings.
     */
    private static AdManager instance;
    /**
     * Each map is keyed by ad unit ID and is independent of the others, so the same ID can have a
     * banner, an interstitial and a rewarded waterfall at once.
     */
    private final HashMap<String, InterstitialWaterfall> interstitialWaterfalls = new HashMap<>();
    private final HashMap<String, RewardedMediationListener> rewardedWaterfalls = new HashMap<>();
    private final HashMap<String, BannerWaterfall> bannerWaterfalls = new HashMap<>();
    /**
     * Copied into every ad config map by buildParams after the fixed keys, so a custom entry with
     * the same key wins. The "CABINET" entry is also passed to UnexpectedErrorService.
     */
    private final HashMap<String, String> customParams = new HashMap<>();
    /**
     * The same map object is handed to every waterfall in configureWaterfall on each load.
     */
    private final HashMap<String, String> metaData = new HashMap<>();
    /**
     * Both flags default to false and are read only when loadAd configures a waterfall.
     */
    private boolean userConsent = false;
    private boolean debugMode = false;
    /**
     * Read only when a banner waterfall is created. It stays null until setBannerConfig is called,
     * and existing banner waterfalls keep the reference they were built with.
     */
    private BannerConfig bannerConfig;
    /**
     * Null means not initialized; isInitialized and canLoadAd rely on that.
     */
    private String publisherId;

    /**
     * Listeners start as empty implementations, so loadAd hands a waterfall a non-null listener
     * unless a setter was given null.
     */
    private BannerListener bannerListener = new EmptyBannerListener();
    private RewardedListener rewardedListener = new EmptyRewardedListener();
    private InterstitialListener interstitialListener = new EmptyInterstitialListener();

    /**
     * Synchronized so two threads calling first at the same time cannot create two instances.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();

        return instance;
    }

    // Static access to setPublisherId for classes outside this one
    public static void assignPublisherId(AdManager manager, String publisherId) {
        manager.setPublisherId(publisherId);
    }

    /**
     * Only reachable from outside through assignPublisherId. Any non-null value, even an empty
     * string, makes isInitialized return true.
     */
    private void setPublisherId(String publisherId) {
        this.publisherId = publisherId;
        String logMessage = "Setted publisher ID ";
        logMessage += publisherId;

        Log.i(TAG, logMessage);
    }

    /**
     * A repeated key replaces the earlier value. The change reaches a waterfall only at its next
     * loadAd.
     */
    public void setMetaData(String key, String value) {
        this.metaData.put(key, value);
        String logMessage = "Setted meta data. key: ";
        logMessage += key;
        logMessage += ". value: ";
        logMessage += value;

        Log.i(TAG, logMessage);
    }

    /**
     * A repeated key replaces the earlier value, and the new value appears in the params of the
     * next loadAd.
     */
    public void setCustomParam(String key, String value) {
        this.customParams.put(key, value);
        String logMessage = "Setted custom params key: ";
        logMessage += key;
        logMessage += ". value: ";
        logMessage += value;

        Log.i(TAG, logMessage);
    }

    public boolean getUserConsent() {
        return this.userConsent;
    }

    /**
     * Takes effect through configureWaterfall at the next load; waterfalls already loading keep
     * the value they were given.
     */
    public void setUserConsent(boolean consent) {
        Log.i(TAG, "Setted user consent — " + consent);
        userConsent = consent;
    }

    /**
     * publisherId must be non-null, because isEmpty is called on it first. The method returns
     * before the network call completes, so the listener is invoked later by InitCallback in the
     * network path.
     */
    public void initialize(final String publisherId, final InitializationListener initializationListener) {
        // Short-circuits only when the stored ID matches. Example: with "abc" stored,
        // initialize("abc") reports success at once with no request, but initialize("xyz") goes on
        // to the network fetch again.
        if (!publisherId.isEmpty() && publisherId.equals(this.publisherId)) {
            final String logMessage = "SDK already initialized (" + getVersion() + ")" ;
            Log.i(TAG, logMessage);
            initializationListener.onInitializeSuccess();
            return;
        }

        // An empty ID fails with code 10 and no request is made.
        if (publisherId.isEmpty()) {
            final String message = "SDK not initialized. You must set publisherID from your account.";
            Log.e(TAG, message);
            initializationListener.onInitializeFailed(new AdException(10, message));
            return;
        }

        final byte[] decodedBytes = Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT);
        // The decoded bytes are the base of the request URL, and a fixed path is appended to them.
        // new String uses the platform default charset.
        final String initAddress = new String(decodedBytes).concat("/api/versions2.json");
        // A new client is built on each initialize call, with the 10 second connect, write and
        // read timeouts from createHttpClient.
        final OkHttpClient client = createHttpClient();
        final Request request = new Request.Builder()
                .url(initAddress)
                .get()
                .build();

        // Runs before the request is enqueued. If no "CABINET" custom param was set, HashMap.get
        // passes null.
        UnexpectedErrorService.getInstance().initialize(publisherId, this.customParams.get("CABINET") );
        // enqueue runs the call asynchronously, so initialize returns before InitCallback reports
        // success or failure.
        client.newCall(request).enqueue(new InitCallback(this, initializationListener, publisherId));
    }

    /**
     * Called by loadAd after the params and listener are set and just before load, so each load
     * uses the current consent, metadata and debug flag.
     */
    private void configureWaterfall(MediationAdBase mediationWaterfall) {
        mediationWaterfall.setUserConsent(userConsent);
        mediationWaterfall.setMetaData(metaData);
        mediationWaterfall.setDebugMode(debugMode);
    }

    /**
     * Builds a fresh map on each call. putAll runs last, so custom params override the fixed keys.
     * Example: customParams {"publisherID": "x"} replaces the stored ID in the result.
     */
    private HashMap<String, String> buildParams(String adUnitIdName, String adUnitIdValue) {
        final HashMap<String, String> adConfigParams = new HashMap<>();

        adConfigParams.put("publisherID", publisherId);
        adConfigParams.put(adUnitIdName, adUnitIdValue);
        adConfigParams.putAll(customParams);

        return adConfigParams;
    }

    /*
        INTERSTITIAL
     */

    private void createInterstitialWaterfall(String adUnitId) {
        // put would replace an existing waterfall without destroying it;
        // obtainInterstitialWaterfall only calls this when the ID is absent.
        this.interstitialWaterfalls.put(adUnitId, new InterstitialWaterfall(adUnitId));

        String logMessage = "Created new interstitial waterfall with ID ";
        logMessage += adUnitId;

        Log.i(TAG, logMessage);
    }

    /**
     * Only drops the map entry; destroyWaterfall calls destroy on the waterfall before this.
     */
    private void removeInterstitialWaterfall(String adUnitId) {
        this.interstitialWaterfalls.remove(adUnitId);
        String logMessage = "Destroyed interstitial waterfall with ID ";
        logMessage += adUnitId;

        Log.i(TAG, logMessage);
    }

    @Nullable
    private InterstitialWaterfall getInterstitialWaterfall(String adUnitId) {
        // Returns null for an unknown ID; values stored by this class are never null, so null
        // always means absent.
        if (interstitialWaterfalls.containsKey(adUnitId)) {
            Log.i(TAG, "Got existed interstitial watefall with ID " + adUnitId);
            return interstitialWaterfalls.get(adUnitId);
        }

        Log.i(TAG, "Can not find interstitial waterfall with ID " + adUnitId);

        return null;
    }

    @NonNull
    private InterstitialWaterfall obtainInterstitialWaterfall(String adUnitId) {
        if (interstitialWaterfalls.containsKey(adUnitId)) {
            Log.i(TAG, "Interstitial waterfall with ID " + adUnitId + " is already created.");
            return Objects.requireNonNull(getInterstitialWaterfall(adUnitId));
        }

        createInterstitialWaterfall(adUnitId);

        return Objects.requireNonNull(getInterstitialWaterfall(adUnitId));
    }

    /*
        REWARDED
     */

    private void createRewardedWaterfall(String adUnitId) {
        // The rewarded map stores RewardedMediationListener objects, which this class also uses as
        // MediationAdBase in load, show and destroy.
        this.rewardedWaterfalls.put(adUnitId, new RewardedMediationListener(adUnitId));

        String logMessage = "Created new rewarded waterfall with ID ";
        logMessage += adUnitId;

        Log.i(TAG, logMessage);
    }

    private void removeRewardedWaterfall(String adUnitId) {
        this.rewardedWaterfalls.remove(adUnitId);
        String logMessage = "Destroyed rewarded waterfall with ID ";
        logMessage += adUnitId;

        Log.i(TAG, logMessage);
    }

    @Nullable
    private RewardedMediationListener getRewardedWaterfall(String adUnitId) {
        if (rewardedWaterfalls.containsKey(adUnitId)) {
            Log.i(TAG, "Got existed rewarded watefall with ID " + adUnitId);
            return rewardedWaterfalls.get(adUnitId);
        }

        Log.i(TAG, "Can not find rewarded waterfall with ID " + adUnitId);

        return null;
    }

    /**
     * Same get-or-create contract as the interstitial version; the second lookup follows an
     * insert, so it cannot return null.
     */
    @NonNull
    private RewardedMediationListener obtainRewardedWaterfall(String adUnitId) {
        if (rewardedWaterfalls.containsKey(adUnitId)) {
            Log.i(TAG, "Rewarded waterfall with ID " + adUnitId + " is already created.");
            return Objects.requireNonNull(getRewardedWaterfall(adUnitId));
        }

        createRewardedWaterfall(adUnitId);

        return Objects.requireNonNull(getRewardedWaterfall(adUnitId));
    }

    /*
        BANNER
     */

    private BannerWaterfall obtainBannerWaterfall(String adUnitId) {
        if (bannerWaterfalls.containsKey(adUnitId)) {
            Log.i(TAG, "Banner waterfall with ID " + adUnitId + " is already created.");
            return Objects.requireNonNull(getBannerWaterfall(adUnitId));
        }

        createBannerWaterfall(adUnitId);

        return Objects.requireNonNull(getBannerWaterfall(adUnitId));
    }

    private void createBannerWaterfall(String adUnitId) {
        // Captures the current bannerConfig. A banner unit first loaded before setBannerConfig is
        // called gets null and keeps it until that waterfall is destroyed.
        this.bannerWaterfalls.put(adUnitId, new BannerWaterfall(adUnitId, bannerConfig));

        String logMessage = "Created new banner waterfall with ID ";
        logMessage += adUnitId;

        Log.i(TAG, logMessage);
    }

    private void removeBannerWaterfall(String adUnitId) {
        this.bannerWaterfalls.remove(adUnitId);
        String logMessage = "Destroyed banner waterfall with ID ";
        logMessage += adUnitId;

        Log.i(TAG, logMessage);
    }

    @Nullable
    private BannerWaterfall getBannerWaterfall(String adUnitId) {
        if (bannerWaterfalls.containsKey(adUnitId)) {
            Log.i(TAG, "Got existed banner watefall with ID " + adUnitId);
            return bannerWaterfalls.get(adUnitId);
        }

        Log.i(TAG, "Can not find banner waterfall with ID " + adUnitId);

        return null;
    }

    /**
     * Objects.equals treats two nulls as equal, so a null argument matches while the SDK is not
     * initialized.
     */
    public boolean isPublisherId(String publisherId) {
        return Objects.equals(publisherId, this.publisherId);
    }

    /**
     * An unknown type matches no case and does nothing. A missing unit logs and returns without
     * error.
     */
    public void destroyWaterfall(int waterfallType, String adUnitId) {
        switch (waterfallType) {
            case DortanexCore.BANNER: {
                final MediationAdBase waterfall = getBannerWaterfall(adUnitId);

                if (waterfall == null) {
                    String message = "Can not destroy banner waterfall with ID ";
                    message += adUnitId;
                    message += ". Does not exist";
                    Log.i(TAG, message);
                    return;
                }

                // destroy runs before the entry is removed, so a later loadAd for the same ID
                // builds a new waterfall rather than reusing the destroyed one.
                waterfall.destroy();
                removeBannerWaterfall(adUnitId);
                break;
            }
            case DortanexCore.INTERSTITIAL: {
                MediationAdBase waterfall = getInterstitialWaterfall(adUnitId);
                if (waterfall == null) {
                    String message = "Can not destroy interstitial waterfall with ID ";
                    message += adUnitId;
                    message += ". Does not exist";

                    Log.i(TAG, message);
                    return;
                }

                waterfall.destroy();
                removeInterstitialWaterfall(adUnitId);
                break;
            }
            case DortanexCore.REWARDED: {
                MediationAdBase waterfall = getRewardedWaterfall(adUnitId);
                if (waterfall == null) {
                    String message = "Can not destroy rewarded waterfall with ID ";
                    message += adUnitId;
                    message += ". Does not exist";

                    Log.i(TAG, message);
                    return;
                }

                waterfall.destroy();
                removeRewardedWaterfall(adUnitId);
                break;
            }
        }
    }

    /**
     * Depends only on the field set by setPublisherId; initialize itself never assigns it in this
     * class.
     */
    public boolean isInitialized() {
        return publisherId != null;
    }

    /**
     * Read at the next loadAd for this type; waterfalls already loaded keep the listener they were
     * given.
     */
    public void setInterstitialListener(InterstitialListener listener) {
        Log.i(TAG, "Setted interstitial listener");
        this.interstitialListener = listener;
    }

    public void setRewardedListener(RewardedListener listener) {
        Log.i(TAG, "Setted rewarded listener");
        this.rewardedListener = listener;
    }

    public void setBannerListener(BannerListener listener) {
        Log.i(TAG, "Setted banner listener");
        this.bannerListener = listener;
    }

    /**
     * COMPATIBLE_TLS is the only connection spec allowed, and each timeout is 10 seconds.
     */
    private OkHttpClient createHttpClient() {
        return new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(ConnectionSpec.COMPATIBLE_TLS))
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Does not check isInitialized itself; canLoadAd performs that check. An unknown type matches
     * no case, so after the error service call nothing happens.
     */
    public void loadAd(Activity activity, int waterfallType, String adUnitId) {
        // Re-runs the error service setup with the activity on every load, unlike initialize,
        // which passes no activity.
        UnexpectedErrorService.getInstance().initialize(activity, publisherId, this.customParams.get("CABINET") );

        switch (waterfallType) {
            case DortanexCore.BANNER: {
                String logMessage = "Prepare to load ad from banner waterfall with ID ";
                logMessage += adUnitId;
                Log.i(TAG, logMessage);

                BannerWaterfall waterfall = obtainBannerWaterfall(adUnitId);

                // When canLoad is false the request is only logged; no listener is told, so
                // callers that need feedback should ask canLoadAd first.
                if (waterfall.canLoad()) {
                    waterfall.setConfigParams(buildParams("coreBannerUnitId", adUnitId));
                    // Banner waterfalls get their listener through setListener, while the
                    // interstitial and rewarded waterfalls use setAdListener. The listener set here
                    // is the one in use at this call, so setBannerListener later affects only the
                    // next load.
                    waterfall.setListener(bannerListener);
                    configureWaterfall(waterfall);
                    waterfall.load(activity);
                } else {
                    logMessage = "Can not load ad from banner waterfall with ID ";
                    logMessage += adUnitId;
                    logMessage += ". State: " + waterfall.getState();

                    Log.i(TAG, logMessage);
                }

                break;
            }
            case DortanexCore.INTERSTITIAL: {
                String logMessage = "Prepare to load ad from interstitial waterfall with ID ";
                logMessage += adUnitId;
                Log.i(TAG, logMessage);

                MediationAdBase waterfall = obtainInterstitialWaterfall(adUnitId);

                if (waterfall.canLoad()) {
                    // Each type uses its own key for the unit ID in the params:
                    // coreInterstitialUnitId here, coreBannerUnitId and coreRewardedUnitId for the
                    // others.
                    waterfall.setConfigParams(buildParams("coreInterstitialUnitId", adUnitId));
                    waterfall.setAdListener(interstitialListener);
                    configureWaterfall(waterfall);
                    // load is called only after the params, listener and shared settings are in
                    // place, so the waterfall starts with the current values.
                    waterfall.load(activity);
                } else {
                    logMessage = "Can not load ad from interstitial waterfall with ID ";
                    logMessage += adUnitId;
                    logMessage += ". State: " + waterfall.getState();

                    Log.i(TAG, logMessage);
                }
                break;
            }
            case DortanexCore.REWARDED: {
                String logMessage = "Prepare to load ad from rewarded waterfall with ID ";
                logMessage += adUnitId;

                Log.i(TAG, logMessage);

                MediationAdBase waterfall = obtainRewardedWaterfall(adUnitId);

                // A rewarded unit follows the same steps as an interstitial: obtain, check
                // canLoad, then params, listener, shared settings and load.
                if (waterfall.canLoad()) {
                    waterfall.setConfigParams(buildParams("coreRewardedUnitId", adUnitId));
                    waterfall.setAdListener(rewardedListener);
                    configureWaterfall(waterfall);
                    waterfall.load(activity);
                } else {
                    logMessage = "Can not load ad from rewarded waterfall waterfall with ID ";
                    logMessage += adUnitId;
                    logMessage += ". State: " + waterfall.getState();

                    Log.i(TAG, logMessage);
                }
                break;
            }
        }
    }

    /**
     * Uses the plain getters, so a unit never loaded logs and returns with no callback. It does
     * not check isLoaded; canShowAd reports that.
     */
    public void showAd(Activity activity, int waterfallType, String adUnitId) {
        switch (waterfallType) {
            case DortanexCore.BANNER: {
                String logMessage = "Prepare to show ad from banner waterfall with ID ";
                logMessage += adUnitId;

                Log.i(TAG, logMessage);

                MediationAdBase waterfall = getBannerWaterfall(adUnitId);

                if (waterfall == null) {
                    logMessage = "Can not show ad from banner waterfall with ID ";
                    logMessage += adUnitId;
                    logMessage += ". watefall == null";

                    Log.i(TAG, logMessage);
                    return;
                }

                // show is passed the activity given to this call, which need not be the one used
                // for loading.
                waterfall.show(activity);

                break;
            }
            case DortanexCore.INTERSTITIAL: {
                String logMessage = "Prepare to show ad from interstitial waterfall with ID ";
                logMessage += adUnitId;

                Log.i(TAG, logMessage);

                MediationAdBase waterfall = getInterstitialWaterfall(adUnitId);

                if (waterfall == null) {
                    logMessage = "Can not show ad from interstitial waterfall with ID ";
                    logMessage += adUnitId;
                    logMessage += ". watefall == null";

                    Log.i(TAG, logMessage);
                    return;
                }

                waterfall.show(activity);

                break;
            }
            case DortanexCore.REWARDED: {
                String logMessage = "Prepare to show ad from rewarded waterfall with ID ";
                logMessage += adUnitId;

                Log.i(TAG, logMessage);

                MediationAdBase waterfall = getRewardedWaterfall(adUnitId);

                if (waterfall == null) {
                    logMessage = "Can not show ad from rewarded waterfall with ID ";
                    logMessage += adUnitId;
                    logMessage += ". watefall == null";

                    Log.i(TAG, logMessage);
                    return;
                }

                waterfall.show(activity);

                break;
            }
        }
    }

    /**
     * Returns false for a missing waterfall and for an unknown type, because isLoaded starts false
     * and only a found waterfall can change it.
     */
    public boolean canShowAd(int waterfallType, String adUnitId) {
        String logMessage;
        boolean isLoaded = false;
        switch (waterfallType) {
            case DortanexCore.BANNER:
                logMessage = "Check can show ad from interstitial waterfall with ID ";
                logMessage += adUnitId;

                MediationAdBase banner = getBannerWaterfall(adUnitId);
                if (banner != null)
                    isLoaded = banner.isLoaded();

                // The log text is built from the interstitial wording and swapped with replace,
                // which changes every occurrence, including any in the ad unit ID.
                logMessage = logMessage.replace("interstitial", "banner");
                logMessage += " — " + isLoaded;

                Log.i(TAG, logMessage);
                break;
            case DortanexCore.INTERSTITIAL:
                logMessage = "Check can show ad from interstitial waterfall with ID ";
                logMessage += adUnitId;

                MediationAdBase interstitial = getInterstitialWaterfall(adUnitId);
                if (interstitial != null)
                    isLoaded = interstitial.isLoaded();

                logMessage += " — " + isLoaded;

                Log.i(TAG, logMessage);
                break;
            case DortanexCore.REWARDED:
                logMessage = "Check can show ad from interstitial waterfall with ID ";
                logMessage += adUnitId;

                MediationAdBase rewarded = getRewardedWaterfall(adUnitId);
                if (rewarded != null)
                    isLoaded = rewarded.isLoaded();

                logMessage = logMessage.replace("interstitial", "rewarded");
                logMessage += " — " + isLoaded;

                Log.i(TAG, logMessage);
                break;
        }

        return isLoaded;
    }


    /**
     * Example outcomes: not initialized gives false; a known type with no waterfall yet gives
     * true, since loadAd would create one; an unknown type gives false.
     */
    public boolean canLoadAd(int waterfallType, String adUnitId) {
        if (!isInitialized()) {
            final String message = "Can not load ads. SDK is not initialzied";
            Log.i(TAG, message);
            return false;
        }

        String logMessage;
        // Starts true so that an ID with no waterfall counts as loadable, unlike canShowAd, which
        // starts false.
        boolean canLoad = true;
        MediationAdBase mediationAdBase;
        switch (waterfallType) {
            case DortanexCore.BANNER:
                logMessage = "Check can load ad from interstitial waterfall with ID ";
                logMessage += adUnitId;

                mediationAdBase = getBannerWaterfall(adUnitId);
                if (mediationAdBase != null)
                    canLoad = mediationAdBase.canLoad();

                logMessage = logMessage.replace("interstitial", "banner");
                logMessage += " — " + canLoad;

                Log.i(TAG, logMessage);
                break;
            case DortanexCore.INTERSTITIAL:
                logMessage = "Check can load ad from interstitial waterfall with ID ";
                logMessage += adUnitId;

                mediationAdBase = getInterstitialWaterfall(adUnitId);
                if (mediationAdBase != null)
                    canLoad = mediationAdBase.canLoad();

                logMessage += " — " + canLoad;

                Log.i(TAG, logMessage);
                break;
            case DortanexCore.REWARDED:
                logMessage = "Check can load ad from interstitial waterfall with ID ";
                logMessage += adUnitId;

                mediationAdBase = getRewardedWaterfall(adUnitId);
                if (mediationAdBase != null)
                    canLoad = mediationAdBase.canLoad();

                logMessage = logMessage.replace("interstitial", "rewarded");
                logMessage += " — " + canLoad;

                Log.i(TAG, logMessage);
                break;
            default:
                logMessage = "Can not load ads. Undefined ad type — ";
                logMessage += waterfallType;

                Log.i(TAG, logMessage);
                return false;
        }

        return canLoad;
    }

    /**
     * Returns false when no waterfall exists for the ID and for an unknown type, and otherwise
     * reports the waterfall's own isLoading.
     */
    public boolean isAdLoading (int waterfallType, String adUnitId) {
        String logMessage;
        boolean isLoading = false;
        // One template serves all three types; the banner and rewarded cases swap the word with
        // replace before logging.
        String logMessageSample = "Check is ad loading now from interstitial waterfall with ID ";
        MediationAdBase waterfall;
        switch (waterfallType) {
            case DortanexCore.BANNER:
                waterfall = getBannerWaterfall(adUnitId);
                logMessage = logMessageSample + adUnitId;

                if (waterfall != null)
                    isLoading = waterfall.isLoading();

                logMessage = logMessage.replace("interstitial", "banner");
                logMessage += " — " + isLoading;

                Log.i(TAG, logMessage);
                break;
            case DortanexCore.INTERSTITIAL:
                waterfall = getInterstitialWaterfall(adUnitId);
                logMessage = logMessageSample + adUnitId;

                if (waterfall != null)
                    isLoading = waterfall.isLoading();

                logMessage += " — " + isLoading;

                Log.i(TAG, logMessage);
                break;
            case DortanexCore.REWARDED:
                waterfall = getRewardedWaterfall(adUnitId);
                logMessage = logMessageSample + adUnitId;

                if (waterfall != null)
                    isLoading = waterfall.isLoading();

                logMessage = logMessage.replace("interstitial", "rewarded");
                logMessage += " — " + isLoading;

                Log.i(TAG, logMessage);
                break;
            default:
                logMessage = "Can not check loading ads. Undefined ad type — ";
                logMessage += waterfallType;

                Log.i(TAG, logMessage);
                return false;
        }

        return isLoading;
    }

    /**
     * Affects only banner waterfalls created after this call.
     */
    public void setBannerConfig(BannerConfig bannerConfig){
        this.bannerConfig = bannerConfig;
    }

    /**
     * Applied to a waterfall at its next loadAd through configureWaterfall.
     */
    public void setDebugMode(boolean shouldDebug) {
        this.debugMode = shouldDebug;
        String message = "Debug mode enabled — ";
        message += shouldDebug;

        Log.i(TAG, message);
    }

    /**
     * This destroys every waterfall of the given type, as destroyWaterfall does one, and drops
     * them. Later loads create fresh waterfalls. An unknown type does nothing.
     */
    public void destroyAll(int waterfallType) {
        switch (waterfallType) {
            case DortanexCore.BANNER: {
                Log.i(TAG, "Destroyed all banner waterfalls");
                // Clearing after the loop, instead of removing entries while iterating over
                // values, avoids a ConcurrentModificationException.
                for (MediationAdBase waterfall : this.bannerWaterfalls.values()) waterfall.destroy();
                this.bannerWaterfalls.clear();
                break;
            }

            case DortanexCore.INTERSTITIAL: {
                Log.i(TAG, "Destroyed all interstitial waterfalls");
                for (MediationAdBase waterfall : this.interstitialWaterfalls.values()) waterfall.destroy();
                this.interstitialWaterfalls.clear();
                break;
            }

            case DortanexCore.REWARDED: {
                Log.i(TAG, "Destroyed all rewarded waterfalls");
                for (MediationAdBase waterfall : this.rewardedWaterfalls.values()) waterfall.destroy();
                this.rewardedWaterfalls.clear();
                break;
            }

        }
    }

    public String getVersion() {
        // Returned as a fixed string and shown in the log when initialize finds the SDK already
        // set up.
        return "1.5.5";
    }
}
