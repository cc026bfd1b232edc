package dortanex.tech.unfiled;

/**
 * Events of a rewarded adapter: the common ones plus the video and the reward.
 */
public interface RewardedAdapterListener extends UnfiledAdapterListener {
    /**
     * These three carry no MediationInfo, unlike load, show and click.
     */
    void onVideoStarted();

    void onVideoCompleted();

    void onUserRewarded();
}
