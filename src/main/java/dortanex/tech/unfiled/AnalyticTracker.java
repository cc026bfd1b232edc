package dortanex.tech.unfiled;

/**
 * Receives each step of an adapter's ad, with the adapter's own request id, to be sent as events.
 */
public interface AnalyticTracker {
    void onTrackLoadStart(String adapterExternalRefId);

    void onTrackAdLoaded(String adapterExternalRefId);

    /**
     * Failures come as AdException, keyed by the adapter's reference id, not the DSP request id.
     */
    void onTrackAdLoadFailed(String adapterExternalRefId, AdException error);

    void onTrackAdShown(String adapterExternalRefId);

    void onTrackAdShowFailed(String adapterExternalRefId, AdException error);

    void onTrackAdClicked(String adapterExternalRefId);
}
