package dortanex.tech.unfiled;

import android.app.Activity;

/**
 * An ad network that the waterfall can load and show ads from. AdapterManager creates each one by
 * class name with its no-argument constructor.
 */
public interface UnfiledMediationAdapter {
    boolean isInitialized();

    void initialize(Activity containerActivity, AdapterInitializationParameters parameters, AdapterInitializationListener listener);

    void setAnalyticTracker(AnalyticTracker tracker);

    void loadInterstitial(Activity containerActivity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void showInterstitial(Activity containerActivity, AdapterParameters parameters, InterstitialAdapterListener listener);

    void destroyInterstitial();

    void loadRewarded(Activity containerActivity, AdapterParameters parameters, RewardedAdapterListener listener);

    void showRewarded(Activity containerActivity, AdapterParameters parameters, RewardedAdapterListener listener);

    void destroyRewarded();

    /**
     * An adapter without banners fails the load, so the waterfall moves on to the next adapter.
     */
    default void loadBanner(Activity containerActivity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        listener.onAdLoadFailed(new AdException(1, "Adapter " + getShortName() + " has no banners"));
    }

    /**
     * Show fails the same way with code 1, so a banner show on such an adapter always gets an
     * answer.
     */
    default void showBanner(Activity containerActivity, BannerAdapterParameters parameters, BannerAdapterListener listener) {
        // The description is given, so AdException's default text for code 1 is not used.
        listener.onAdShowFailed(new AdException(1, "Adapter " + getShortName() + " has no banners"));
    }

    /**
     * An adapter without banners holds none to release.
     */
    default void destroyBanner() {
    }

    String getAdapterVersion();

    String getSdkVersion();

    /**
     * The banner defaults call this in their failure text, whatever the adapter's state.
     */
    String getShortName();
}
