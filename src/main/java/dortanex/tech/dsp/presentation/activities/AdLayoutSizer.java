/*
 * Sizes an ad container once its parent has been laid out. On the first global layout pass, it
 * scales the ad's width and height by the given factor and clamps each to the parent's measured
 * size. It then applies the result to the target's layout params.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdResponse;
import util.DimensionUtils;

public final class AdLayoutSizer implements ViewTreeObserver.OnGlobalLayoutListener {

    final FullscreenAdActivity activity;
    final ConstraintLayout parent;
    final AdResponse adSize;
    final float scale;
    final ConstraintLayout target;

    public AdLayoutSizer(final FullscreenAdActivity activity,
                         final ConstraintLayout parent,
                         final AdResponse adSize,
                         final float scale,
                         final ConstraintLayout target) {
        this.activity = activity;
        this.parent = parent;
        this.adSize = adSize;
        this.scale = scale;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so it runs only once and the relayout that
        // setLayoutParams causes below does not trigger it again.
        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int width = DimensionUtils.calculateSize(adSize.getWidth(), scale);
        int height = DimensionUtils.calculateSize(adSize.getHeight(), scale);

        final ViewGroup.LayoutParams layoutParams = target.getLayoutParams();

        // Clamp the ad size to the measured size of the parent
        layoutParams.width = Math.min(width, parent.getMeasuredWidth());
        // For example, a scaled height of 1900 in a parent measured at 1600 becomes 1600, while a
        // scaled height of 900 stays 900.
        layoutParams.height = Math.min(height, parent.getMeasuredHeight());

        target.setLayoutParams(layoutParams);
    }
}
