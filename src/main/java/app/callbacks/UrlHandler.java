package app.callbacks;

import android.app.Activity;

/**
 * Returns true when the url was handled for this activity.
 */
public interface UrlHandler {

    boolean handleUrl(Activity activity, String url);

}
