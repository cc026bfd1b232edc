/*
 * Immutable wrapper carrying an ad id string.
 */
package dortanex.tech.dsp.presentation.activities;

public final class AdIdHolder {
    public final String adId;

    public AdIdHolder(String adId) {
        this.adId = adId;
    }
}
