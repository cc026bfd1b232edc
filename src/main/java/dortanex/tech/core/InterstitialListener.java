/*
 * Callbacks for interstitial ad events; each gets the ad's AdPayload, and the two failure
 * callbacks also get an AdException.
 */
package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

public interface InterstitialListener extends AdListener {
  void onInterstitialLoadFail(AdPayload info, AdException error);

  void onInterstitialLoaded(AdPayload info);

  void onInterstitialShowFailed(AdPayload info, AdException error);

  void onInterstitialShown(AdPayload info);

  void onInterstitialClosed(AdPayload info);
}
