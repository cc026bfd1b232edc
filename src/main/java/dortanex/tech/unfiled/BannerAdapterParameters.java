package dortanex.tech.unfiled;

/**
 * Adapter parameters of a banner load or show, with the app's banner config.
 */
public interface BannerAdapterParameters extends AdapterParameters {
    /**
     * The banner config is the only addition to the common parameters.
     */
    BannerConfig getBannerConfig();
}
