package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * This interface is used to receive events about the status of a banner ad.
 * It will be called each time when any event with a banner is occurred.
 */
public interface BannerListener extends AdListener {
  /**
   * Failure callbacks receive both the payload and the AdException describing why the load or show
   * did not succeed.
   */
  void onBannerLoadFail(AdPayload info, AdException error);

  void onBannerLoaded(AdPayload info);

  void onBannerShown(AdPayload info);

  void onBannerShowFailed(AdPayload info, AdException error);

  void onBannerClosed(AdPayload info);
}
