package dortanex.tech.core;

/**
 * Marker type with no methods, so one field or parameter can hold any of the interstitial,
 * rewarded or banner listeners.
 */
public interface AdListener {
  /**
   * Marker interface
   * all ad callbacks (interstitial/rewarded/banner) extend AdListener
   */
}
