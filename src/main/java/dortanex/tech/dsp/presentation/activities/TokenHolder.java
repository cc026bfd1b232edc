/*
 * Immutable single-string holder whose value is fixed at construction.
 */
package dortanex.tech.dsp.presentation.activities;

public final class TokenHolder {
    public final String value;

    public TokenHolder(String value) {
        this.value = value;
    }
}
