package dortanex.tech.dsp.presentation.activities;

/**
 * Video progress of an ad: its id, the seconds played and the video's duration.
 */
public final class AdSpec {
    public final String adId;
    public final float progress;
    public final float duration;

    public AdSpec(String adId, float progress, float duration) {
        this.adId = adId;
        this.progress = progress;
        this.duration = duration;
    }
}
