package app.callbacks;

import android.app.Activity;

/**
 * Returns true when the permission is granted to this activity.
 */
public interface UrlHandler {

    boolean isGranted(Activity activity, String permission);

}
