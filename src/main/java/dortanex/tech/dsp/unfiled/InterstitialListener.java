package dortanex.tech.dsp.unfiled;

/**
 * Events of an interstitial ad of the SDK's own network.
 */
public interface InterstitialListener extends UnfiledFullscreenAdListener {
}
