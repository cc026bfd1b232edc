/*
 * Callbacks for rewarded ad events, covering load, show, close, reward and video playback; each
 * gets the ad's AdPayload, and failures also get an AdException.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface RewardedListener extends AdListener {
  void onRewardedLoadFail(AdPayload info, AdException error);

  void onRewardedLoaded(AdPayload info);

  void onRewardedShowFailed(AdPayload info, AdException error);

  void onRewardedShown(AdPayload info);

  void onRewardedClosed(AdPayload info);

  void onUserRewarded(AdPayload info);

  void onRewardedVideoStarted(AdPayload info);

  void onRewardedVideoCompleted(AdPayload info);
}
