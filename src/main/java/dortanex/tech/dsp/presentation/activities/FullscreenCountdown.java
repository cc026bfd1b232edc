/*
 * Timer for the fullscreen ad that reveals the close controls only when it finishes. Ticks and
 * cycle ends change nothing, and onFinish makes the layout visible and wires the button to dismiss
 * the activity.
 */
package dortanex.tech.dsp.presentation.activities;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.PeriodicTimer;

public final class FullscreenCountdown extends PeriodicTimer {

    final FullscreenAdActivity activity;
    final ConstraintLayout layout;
    final Button closeButton;

    public FullscreenCountdown(final FullscreenAdActivity activity,
                               final long intervalMs,
                               final long limitMs,
                               final ConstraintLayout layout,
                               final Button button) {
        super(intervalMs, limitMs);
        this.activity = activity;
        this.layout = layout;
        this.closeButton = button;
    }

    @Override
    public void onCycleComplete() {

    }

    @Override
    public void onTick(final long elapsedMillis) {

    }

    @Override
    public void onFinish() {
        // Both view changes are posted to the UI thread, because Android views may only be touched
        // there.
        activity.runOnUiThread(() -> {
            layout.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(v -> activity.dismiss());
        });
    }
}
