package dortanex.tech.dsp.unfiled;

/**
 * Receives each step of an ad with the request id it belongs to.
 */
public interface AnalyticReporter {
    void onTrackLoadStart(String requestID);

    void onTrackAdLoaded(String requestID);

    /**
     * Failures pass the raw Throwable; AnalyticTracker takes an AdException instead.
     */
    void onTrackAdLoadFailed(String requestID, Throwable throwable);

    void onTrackAdShown(String requestID);

    void onTrackAdShowFailed(String requestID, Throwable throwable);

    void onTrackAdClicked(String requestID);
}
