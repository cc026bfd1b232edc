/*
 * Lists the four stages an ad's load can be in, from not loaded through loading and loaded to
 * showing.
 */
package app.ads;

public enum AdLoadState {
  NOT_LOADED,
  LOADING,
  LOADED,
  SHOWING
}
