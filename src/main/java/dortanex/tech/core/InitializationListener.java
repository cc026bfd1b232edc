package dortanex.tech.core;

import dortanex.tech.unfiled.AdException;

/**
 * Outcome of {@link DortanexCore#initialize}; called on the thread that finished the request.
 */
public interface InitializationListener {
    void onInitializeSuccess();

    /**
     * The error's toJSONString gives code, description, cause and extra info.
     */
    void onInitializeFailed(AdException error);
}
