/*
 * Hides an InformerPanel's view when its hide animation ends. It sets panel.animating at the start
 * and clears it at the end, so InformerPanel.toggle ignores taps while the panel is sliding out.
 */
package dortanex.tech.dsp.presentation;

import android.view.View;
import android.view.animation.Animation;

public final class HideAnimationListener implements Animation.AnimationListener {
    final InformerPanel panel;

    public HideAnimationListener(InformerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The panel counts as hidden only once the animation has fully run, so a later toggle will
        // choose show.
        panel.visible = false;
        panel.animating = false;
        // With fill-after the view would still draw its last animated frame, so it is made
        // INVISIBLE explicitly; it keeps its layout space.
        InformerPanel.getView(panel).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        panel.animating = true;
    }
}
