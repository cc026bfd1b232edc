package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Converts ad sizes from dp to pixels and opens the links of creatives.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int toPixels(int dp, float density) {
        // Rounds to the nearest pixel. For example, 50 dp at density 2.625 is 131.25, so 131.
        return Math.round(dp * density);
    }

    /**
     * This is the same conversion as toPixels, under another name.
     */
    public static int calculateSize(int size, float scale) {
        return toPixels(size, scale);
    }

    /**
     * Opens the url in the app that handles it, such as the browser.
     *
     * @return false when no app can open it
     */
    public static boolean handleUrl(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
