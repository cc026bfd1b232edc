package dortanex.tech.unfiled;

/**
 * Events that an adapter reports to the waterfall for every ad format.
 */
public interface UnfiledAdapterListener {
    void onAdLoaded(MediationInfo info);

    void onAdLoadFailed(AdException error);

    void onAdShown(MediationInfo info);

    void onAdShowFailed(AdException error);

    void onClicked(MediationInfo info);

    /**
     * Close carries no MediationInfo, unlike load, show and click.
     */
    void onAdClosed();
}
