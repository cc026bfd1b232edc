package dortanex.tech.unfiled;

/**
 * Outcome of an adapter's initialization.
 */
public interface AdapterInitializationListener {
    void onInitializationFinished();

    /**
     * error's description defaults to its code's text when none was given.
     */
    void onInitializationFailed(AdException error);
}
