package dortanex.tech.unfiled;

import java.util.HashMap;

/**
 * What the waterfall hands an adapter to initialize it.
 */
public interface AdapterInitializationParameters {
    /**
     * Metadata is string to string; server parameters may hold values of any type.
     */
    HashMap<String, String> getMetaData();

    boolean isDebugMode();

    boolean hasUserConsent();

    HashMap<String, Object> getServerParameters();
}
