/*
 * Carries the id of an ad activity that closed, as an EventBus event;
 * InterstitialAdActivity.dismiss posts it just before finishing.
 */
package dortanex.tech.dsp.presentation.activities;

public final class AdCloseEvent{
    public final String activityId;
    public AdCloseEvent(String activityId){
        this.activityId = activityId;
    }
}
