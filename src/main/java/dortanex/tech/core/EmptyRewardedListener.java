package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Every method is left empty so this can be passed wherever a RewardedListener is required and no
 * events should be handled.
 */
public final class EmptyRewardedListener implements RewardedListener {
  @Override
  public void onRewardedLoadFail(AdPayload info, AdException error) {
    // This method is called when an error occurs while loading an rewarded ad
  }

  @Override
  public void onRewardedLoaded(AdPayload info) {
    // This method is called when an rewarded ad has loaded successfully
  }

  @Override
  public void onRewardedShowFailed(AdPayload info, AdException error) {
    // This method is called when an error occurs while show an rewarded ad
  }

  @Override
  public void onRewardedShown(AdPayload info) {
    // This method is called when an rewarded ad has been shown
  }

  @Override
  public void onRewardedClosed(AdPayload info) {
    // This method is called when user closing the rewarded ad
  }

  @Override
  public void onUserRewarded(AdPayload info) {
    // This method is called when user is rewarded for watching the rewarded ad
  }

  @Override
  public void onRewardedVideoStarted(AdPayload info) {
    // This method is called when rewarded video starts playing
  }

  @Override
  public void onRewardedVideoCompleted(AdPayload info) {
    // This method is called when rewarded video completes playing
  }
}
