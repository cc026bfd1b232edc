package dortanex.tech.unfiled;

/**
 * Events of an interstitial adapter.
 */
public interface InterstitialAdapterListener extends UnfiledAdapterListener {
}
