package dortanex.tech.dsp.unfiled;

/**
 * Events of a fullscreen ad of the SDK's own network.
 */
public interface UnfiledFullscreenAdListener {
    void onAdLoaded();

    /**
     * info carries the response's ids; show failures have none.
     */
    void onAdLoadFailed(Throwable throwable, RequestInfo info);

    void onAdShown();

    void onAdShowFailed(Throwable throwable);

    void onAdClicked();

    void onAdClosed();
}
