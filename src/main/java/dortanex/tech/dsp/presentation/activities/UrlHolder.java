package dortanex.tech.dsp.presentation.activities;

/**
 * Immutable wrapper around a single URL string.
 */
public final class UrlHolder {
    public final String url;

    public UrlHolder(String url) {
        this.url = url;
    }
}
