package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Every method is left empty so this can be passed wherever an InterstitialListener is required
 * and no events should be handled.
 */
public final class EmptyInterstitialListener implements InterstitialListener {
  @Override
  public void onInterstitialLoadFail(AdPayload info, AdException error) {
    // This method is called when an error occurs while loading an interstitial ad
  }

  @Override
  public void onInterstitialLoaded(AdPayload info) {
    // This method is called when an interstitial ad has loaded successfully
  }

  @Override
  public void onInterstitialShown(AdPayload info) {
    // This method is called when an interstitial ad has been shown
  }

  @Override
  public void onInterstitialShowFailed(AdPayload info, AdException error) {
    // This method is called when an error occurs while show an interstitial ad
  }

  @Override
  public void onInterstitialClosed(AdPayload info) {
    // This method is called when user closing the interstitial ad
  }
}
