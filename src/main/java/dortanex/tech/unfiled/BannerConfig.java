package dortanex.tech.unfiled;

/**
 * Banner settings that the app hands to the SDK and the SDK hands on to the banner adapters.
 */
public class BannerConfig {
}
