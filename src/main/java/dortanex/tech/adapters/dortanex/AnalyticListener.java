/*
 * Forwards each ad-side analytics callback to an AnalyticTracker under the same request id, and
 * does nothing when the tracker is null; failure callbacks first pass the throwable through
 * DortanexAdapter.mapError.
 */
package dortanex.tech.adapters.dortanex;

import dortanex.tech.dsp.unfiled.AnalyticReporter;
import dortanex.tech.unfiled.AnalyticTracker;

public class AnalyticListener implements AnalyticReporter {

    /**
     * Null when the adapter had no tracker at load time; every method checks it before forwarding.
     */
    final AnalyticTracker tracker;

    public AnalyticListener(AnalyticTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onTrackLoadStart(String requestID) {
        if (tracker != null) {
            tracker.onTrackLoadStart(requestID);
        }
    }

    @Override
    public void onTrackAdLoaded(String requestID) {
        if (tracker != null) {
            tracker.onTrackAdLoaded(requestID);
        }
    }

    @Override
    public void onTrackAdLoadFailed(String requestID, Throwable throwable) {
        if(tracker != null) {
            // Passing null RequestInfo gives an AdException with an empty extra-info map, and the
            // throwable must not be null.
            tracker.onTrackAdLoadFailed(requestID, DortanexAdapter.mapError(throwable, null));
        }
    }

    @Override
    public void onTrackAdShown(String requestID) {
        if (tracker != null) {
            tracker.onTrackAdShown(requestID);
        }
    }

    @Override
    public void onTrackAdShowFailed(String requestID, Throwable throwable) {
        if(tracker != null) {
            tracker.onTrackAdShowFailed(requestID, DortanexAdapter.mapError(throwable, null));
        }
    }

    @Override
    public void onTrackAdClicked(String requestID) {
        if (tracker != null) {
            tracker.onTrackAdClicked(requestID);
        }
    }

}
