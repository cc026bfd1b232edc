package dortanex.tech.dsp.unfiled;

/**
 * Events of a rewarded ad of the SDK's own network: the fullscreen ones plus the video and the
 * reward.
 */
public interface RewardedAdListener extends UnfiledFullscreenAdListener {
    /**
     * DortanexRewardedListener forwards these three unchanged to RewardedAdapterListener.
     */
    void onVideoStarted();

    void onVideoCompleted();

    void onUserRewarded();
}
