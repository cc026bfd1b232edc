package dortanex.tech.dsp.presentation.activities;

/**
 * Immutable ad title with its width and height.
 */
public final class AdSpec {
    public final String title;
    public final float width;
    public final float height;

    public AdSpec(String title, float width, float height) {
        this.title = title;
        this.width = width;
        this.height = height;
    }
}
