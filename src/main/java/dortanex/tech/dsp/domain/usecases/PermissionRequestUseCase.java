package dortanex.tech.dsp.domain.usecases;

import android.app.Activity;

import app.ads.ResultCallback;
import app.callbacks.ActivityResultHandler;

/**
 * The PermissionRequestUseCase class passes the inflation of an ad layout on to its inflater.
 */
public final class PermissionRequestUseCase {

    /**
     * Inflates the layout; the callback gets the view.
     */
    public void inflateLayout(Activity activity, int layoutId, ResultCallback callback, ActivityResultHandler inflater) {
        inflater.inflate(activity, layoutId, callback);
    }
}
