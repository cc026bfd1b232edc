package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Banner listener that ignores all events.
 */
public final class EmptyBannerListener implements BannerListener {
  /**
   * Every method is left empty so an instance can stand in wherever a BannerListener is required
   * and no events should be handled.
   */
  @Override
  public void onBannerLoadFail(AdPayload info, AdException error) {
    // This method is called when an error occurs while loading an banner ad
  }

  @Override
  public void onBannerLoaded(AdPayload info) {
    // This method is called when an banner ad has loaded successfully
  }

  @Override
  public void onBannerShown(AdPayload info) {
    // This method is called when a banner ad has been shown
  }

  @Override
  public void onBannerShowFailed(AdPayload info, AdException error) {
    // This method is called when a banner failed to be shown
  }

  @Override
  public void onBannerClosed(AdPayload info) {
    // This method is called when user closing the banner ad
  }
}
