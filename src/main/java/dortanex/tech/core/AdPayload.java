package dortanex.tech.core;

/**
 * What the app's listeners are told an event is about: the placement the ad was loaded for.
 */
public final class AdPayload {
    private final String placementName;

    /**
     * Stored as given; nothing checks it, null included.
     */
    public AdPayload(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
