/*
 * Immutable wrapper that carries a single string value.
 */
package dortanex.tech.dsp.presentation.activities;

public final class TextHolder {
    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
