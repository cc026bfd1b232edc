/*
 * Carries the id of an ad activity being dismissed, as an EventBus event;
 * RewardedAdActivity.closeAd posts it before finishing.
 */
package dortanex.tech.dsp.presentation.activities;

public final class AdDismissEvent {
    public final String activityId;
    public AdDismissEvent(String activityId){
        this.activityId = activityId;
    }
}
