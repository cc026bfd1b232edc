package dortanex.tech.dsp.presentation.activities;

/**
 * Immutable wrapper around the id of the ad whose screen opened.
 */
public final class UrlHolder {
    public final String adId;

    public UrlHolder(String adId) {
        this.adId = adId;
    }
}
