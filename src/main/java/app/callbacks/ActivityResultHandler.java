package app.callbacks;

import android.app.Activity;

import app.ads.ResultCallback;

/**
 * Inflates the layout for the activity and hands the view to callback.
 */
public interface ActivityResultHandler {

    void inflate(Activity activity, int layoutId, ResultCallback callback);

}
