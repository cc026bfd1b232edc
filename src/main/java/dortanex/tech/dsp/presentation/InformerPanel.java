/*
 * Toggles a view between shown and hidden using two animations, R.anim.forward and R.anim.back,
 * each loaded once on first use and then reused. toggle picks show or hide from the visible flag.
 * The Show and Hide listeners update visible and animating at the start and end of each animation,
 * and toggle returns early while animating is true, so taps made mid-animation are dropped.
 */
package dortanex.tech.dsp.presentation;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import dortanex.tech.dsp.R;

public final class InformerPanel {
    private final View view;
    private final Context context;
    /**
     * Starts from the constructor argument and must match the view's real state, or the first
     * toggle runs the wrong animation.
     */
    public boolean visible;
    public boolean animating = false;
    private Animation showAnimation, hideAnimation;

    public InformerPanel(View view, Context context, boolean visible) {
        this.view = view;
        this.context = context;
        this.visible = visible;
    }

    private void hide() {
        if (hideAnimation == null) {
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.back);
            hideAnimation.setFillAfter(true);
            // The listener receives this panel so it can write the flags and reach the private
            // view through getView.
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
        }

        view.startAnimation(hideAnimation);
    }

    /**
     * Static accessor that lets the listener classes reach the private view.
     */
    public static View getView(InformerPanel panel) {
        return panel.view;
    }

    private void show() {
        if (showAnimation == null) {
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.forward);
            showAnimation.setFillAfter(true);
            showAnimation.setAnimationListener(new ShowAnimationListener(this));
        }

        // A GONE view is first made INVISIBLE so it takes part in layout before it animates;
        // ShowAnimationListener makes it VISIBLE when the animation starts.
        if (view.getVisibility() == View.GONE) view.setVisibility(View.INVISIBLE);
        view.startAnimation(showAnimation);
    }

    public void toggle() {
        if (animating) return;
        if (visible) hide();
        else show();
    }
}
