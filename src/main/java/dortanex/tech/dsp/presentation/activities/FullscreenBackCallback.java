/*
 * Sends back presses to the fullscreen activity's dismiss while the callback is enabled; the
 * starting enabled state is passed in at construction.
 */
package dortanex.tech.dsp.presentation.activities;

import androidx.activity.OnBackPressedCallback;

public final class FullscreenBackCallback extends OnBackPressedCallback {

    final FullscreenAdActivity activity;

    public FullscreenBackCallback(final FullscreenAdActivity activity, final boolean enabled) {
        super(enabled);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        activity.dismiss();
    }
}
