/*
 * Lifecycle states a mediation ad moves through from loading to display.
 */
package dortanex.tech.core.mediation;

public enum AdLoadState {
    NOT_LOADED,
    LOADING,
    LOADED,
    SHOWING
}
