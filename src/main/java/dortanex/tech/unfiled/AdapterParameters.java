package dortanex.tech.unfiled;

import java.util.HashMap;

/**
 * What the waterfall hands an adapter for one load or show.
 */
public interface AdapterParameters {
    String getAdUnitId();

    /**
     * Two ids per call: the waterfall's unit and the third-party placement.
     */
    String getThirdPartyAdPlacementId();

    HashMap<String, Object> getServerParameters();

    boolean hasUserConsent();
}
