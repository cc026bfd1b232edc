package app.callbacks;

import android.app.Activity;

import app.ads.ResultCallback;

/**
 * Routes an activity result for requestCode to adEventCallback.
 */
public interface ActivityResultHandler {

    void handleResult(Activity activity, int requestCode, ResultCallback adEventCallback);

}
