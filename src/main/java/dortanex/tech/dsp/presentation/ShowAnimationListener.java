/*
 * Counterpart of HideAnimationListener for the show animation. It makes the view VISIBLE and sets
 * animating at the start, then marks the panel visible and clears animating at the end.
 */
package dortanex.tech.dsp.presentation;

import android.view.View;
import android.view.animation.Animation;

public final class ShowAnimationListener implements Animation.AnimationListener {
    final InformerPanel panel;

    public ShowAnimationListener(InformerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // visible turns true only after the animation finishes, so the next toggle hides rather
        // than shows again.
        panel.visible = true;
        panel.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        InformerPanel.getView(panel).setVisibility(View.VISIBLE);
        panel.animating = true;
    }
}
