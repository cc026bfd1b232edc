/*
 * Reports whether the activity already holds a given Android permission by comparing the
 * self-check result with PERMISSION_GRANTED.
 */
package app.request;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import app.callbacks.UrlHandler;

public final class AndroidPermissionChecker implements UrlHandler {
    @Override
    public boolean isGranted(Activity activity, String permission) {
        return ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
