/*
 * Inflates a layout on the activity's UI thread with no parent view and hands the view to the
 * callback. The callback therefore runs on the UI thread.
 */
package app.request;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import app.ads.ResultCallback;
import app.callbacks.ActivityResultHandler;

public final class UiViewInflater implements ActivityResultHandler {
    @Override
    public void inflate(Activity activity, int layout, ResultCallback callback) {
        activity.runOnUiThread(() -> {
            @SuppressLint("InflateParams")
            View contentView = activity.getLayoutInflater().inflate(layout, null);
            callback.onResult(contentView);
        });
    }
}
